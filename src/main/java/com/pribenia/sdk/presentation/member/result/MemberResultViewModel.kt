/*
 * Turns each member-flow result into a result screen and turns that screen's button presses into
 * navigation. initState picks a layout for each ViewResult.Member subtype and stores it with
 * setState. Every button and countdown callback calls submitAction with OnPosAction or
 * OnNegAction. processPosClick and processNegClick receive a result and choose a destination
 * through navigationManager.
 */
package com.pribenia.sdk.presentation.member.result

import com.pribenia.sdk.R
import com.pribenia.sdk.exception.MegaException
import com.pribenia.sdk.presentation.member.navi.MemberNavigationDirections
import com.pribenia.sdk.presentation.member.navi.MemberNavigationManager
import com.pribenia.sdk.presentation.unity.UnityActivityAction
import com.pribenia.sdk.presentation.unity.UnityResult
import com.pribenia.sdk.presentation.util.StringValue
import com.pribenia.sdk.presentation.util.result.ResultAction
import com.pribenia.sdk.presentation.util.result.ResultScreenState
import com.pribenia.sdk.presentation.util.result.ResultViewModel
import com.pribenia.sdk.presentation.util.result.ResultViewState
import com.pribenia.sdk.presentation.util.result.ViewResult
import com.pribenia.sdk.ui.composeable.until.component.HeaderType
import com.pribenia.sdk.ui.composeable.until.result.Button
import com.pribenia.sdk.ui.composeable.until.result.ButtonType

/**
 * The manager is a constructor parameter, so a caller can pass another one. By default the shared
 * MemberNavigationManager object is used.
 */
class MemberResultViewModel(
    private val navigationManager: MemberNavigationManager = MemberNavigationManager
): ResultViewModel<ViewResult.Member>() {



    /**
     * Each branch stores the original result as viewResult next to its layout, so the screen state
     * always records which result produced it.
     */
    override fun initState(result: ViewResult.Member) {
        when (result) {
            is ViewResult.Member.BindingFail -> {
                // A failed binding shows a warning with one back button. The button is styled Neg
                // but submits OnPosAction, so processPosClick handles it and sends the user back.
                setState(
                    ResultScreenState(
                        viewResult = result,
                        resultViewState = ResultViewState.OneMessage(
                            headerType = HeaderType.MemberHeaderType.Binding(false),
                            message = result.msg,
                            buttonPos = Button(StringValue.StringResource(R.string.common_back_btn), type = ButtonType.Neg, onClick = {
                                submitAction(ResultAction.OnPosAction)
                            }),
                            iconRes = R.drawable.ic_warnning
                        )
                    )
                )
            }

            is ViewResult.Member.ChangeSuccess -> {
                // A successful change shows a check icon with a confirm button. processPosClick
                // routes it to the backBinding destination.
                setState(
                    ResultScreenState(
                        viewResult = result,
                        resultViewState = ResultViewState.OneMessage(
                            headerType = HeaderType.MemberHeaderType.Change(false),
                            message = result.msg,
                            buttonPos = Button(StringValue.StringResource(R.string.common_confirm_btn), type = ButtonType.Normal, onClick = {
                                submitAction(ResultAction.OnPosAction)
                            }),
                            iconRes = R.drawable.ic_checked
                        )
                    )
                )
            }

            is ViewResult.Member.ReportSuccess -> {
                // This is the only layout with two buttons. The back button submits OnPosAction,
                // which leads to the exit destination. The member-title button submits
                // OnNegAction, which returns to the member root.
                setState(
                    ResultScreenState(
                        viewResult = result,
                        resultViewState = ResultViewState.TwoButton(
                            headerType = HeaderType.Empty,
                            message = result.msg,
                            buttonPos = Button(StringValue.StringResource(R.string.binding_back_btn), type = ButtonType.Normal, onClick = {
                                submitAction(ResultAction.OnPosAction)
                            }),
                            buttonNeg = Button(StringValue.StringResource(R.string.member_title_text), type = ButtonType.Neg, onClick = {
                                submitAction(ResultAction.OnNegAction)
                            }),
                            iconRes = R.drawable.ic_checked,
                            bottomHint = StringValue.StringResource(R.string.submit_success_01_text)
                        )
                    )
                )
            }

            is ViewResult.Member.BindingSuccess -> {
                // There is no button here. After a countdown of 3 the callback submits
                // OnPosAction, so the screen closes on its own and reports login success to Unity.
                setState(
                    ResultScreenState(
                        viewResult = result,
                        resultViewState = ResultViewState.CountDownInText(
                            headerType = HeaderType.MemberHeaderType.Binding(false),
                            message = result.msg,
                            countDownText = StringValue.StringResource(R.string.common_count_down_back_game_text),
                            countDownAction = {
                                submitAction(ResultAction.OnPosAction)
                            },
                            countDown = 3
                        )
                    )
                )
            }

            is ViewResult.Member.BackError -> {
                // Unlike the other branches, the header comes from the result itself rather than a
                // fixed member header.
                setState(
                    ResultScreenState(
                        viewResult = result,
                        resultViewState = ResultViewState.OneMessage(
                            headerType = result.headerType,
                            message = result.msg,
                            buttonPos = Button(StringValue.StringResource(R.string.common_back_btn), type = ButtonType.Neg, onClick = {
                                submitAction(ResultAction.OnPosAction)
                            }),
                            iconRes = R.drawable.ic_warnning
                        )
                    )
                )
            }

            is ViewResult.Member.ExitError -> {
                // Only the button label depends on the exception code: ERROR_TRY_RELOGIN shows
                // "back" and any other code shows "cancel". Either way the press goes to
                // processPosClick, which finishes with the same exception.
                val title = if (result.megaException.code == MegaException.ERROR_TRY_RELOGIN) {
                    R.string.common_back_btn
                } else {
                    R.string.common_cancel_btn
                }

                setState(
                    ResultScreenState(
                        viewResult = result,
                        resultViewState = ResultViewState.OneMessage(
                            headerType = HeaderType.MemberHeaderType.Binding(false),
                            message = result.msg,
                            buttonPos = Button(StringValue.StringResource(title), type = ButtonType.Neg, onClick = {
                                submitAction(ResultAction.OnPosAction)
                            }),
                            iconRes = R.drawable.ic_warnning
                        )
                    )
                )
            }
        }
    }

    /**
     * In initState only ReportSuccess has a button that submits OnNegAction, so a negative press
     * for the grouped results below changes nothing.
     */
    override fun processNegClick(viewResult: ViewResult.Member) {
        when (viewResult) {
            is ViewResult.Member.BindingFail,
            is ViewResult.Member.ChangeSuccess,
            is ViewResult.Member.ExitError,
            is ViewResult.Member.BackError-> {
                //noting to do
            }
            is ViewResult.Member.ReportSuccess-> {
                // For ReportSuccess the negative button is labelled with the member title and
                // leads back to the member flow's root.
                navigationManager.navigate(MemberNavigationDirections.root)
            }
            is ViewResult.Member.BindingSuccess -> {
                // This mirrors the positive handling for BindingSuccess, so a negative action
                // reaching here still ends with the login-success action.
                navigationManager.navigate(MemberNavigationDirections.Unity.result(
                    UnityResult.OnUnityActivityActionResult(
                        action = UnityActivityAction.OnLoginSuccessAction
                    )
                ))
            }
        }
    }

    /**
     * Every result type navigates somewhere on a positive action, because each layout's main
     * button or countdown submits OnPosAction.
     */
    override fun processPosClick(viewResult: ViewResult.Member) {
        when (viewResult) {
            is ViewResult.Member.ChangeSuccess -> {
                // After a change succeeds, the flow returns to the binding screen rather than
                // simply going back.
                navigationManager.navigate(MemberNavigationDirections.backBinding)
            }
            is ViewResult.Member.ExitError -> {
                // The original MegaException is passed inside the finish action, so the Unity side
                // receives the error that ended the flow.
                navigationManager.navigate(MemberNavigationDirections.Unity.result(
                    UnityResult.OnUnityActivityActionResult(
                        action = UnityActivityAction.OnMegaExceptionErrorFinishAction(viewResult.megaException)
                    )
                ))
            }
            is ViewResult.Member.BindingFail,
            is ViewResult.Member.BackError-> {
                // Both recoverable failures just pop back one step so the user can try again.
                navigationManager.navigate(MemberNavigationDirections.back)
            }

            is ViewResult.Member.BindingSuccess -> {
                // The countdown ends up here, handing login success to Unity.
                navigationManager.navigate(MemberNavigationDirections.Unity.result(
                    UnityResult.OnUnityActivityActionResult(
                        action = UnityActivityAction.OnLoginSuccessAction
                    )
                ))
            }
            is ViewResult.Member.ReportSuccess -> {
                // Confirming a successful report leaves the member flow entirely.
                navigationManager.navigate(MemberNavigationDirections.exit)
            }
        }
    }
}
