/*
 * Builds the result screen shown after an account-binding attempt, and turns that screen's button
 * or countdown into the next navigation step. initState maps each of the four ViewResult.Binding
 * variants to a ResultScreenState through setState. The button and the countdown both submit
 * ResultAction.OnPosAction. processPosClick and processNegClick then choose where to go from the
 * same variant that built the screen. Every route out goes either back in the binding flow or to
 * the Unity result through navigationManager.
 */
package com.pribenia.sdk.presentation.binding.result

import com.pribenia.sdk.R
import com.pribenia.sdk.exception.MegaException
import com.pribenia.sdk.presentation.binding.navi.BindingNavigationManager
import com.pribenia.sdk.presentation.login.navi.BindingNavigationDirections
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
 * navigationManager defaults to the shared BindingNavigationManager object, but the constructor
 * lets another instance be passed in.
 */
internal class BindingResultViewModel(
    private val navigationManager: BindingNavigationManager = BindingNavigationManager
) : ResultViewModel<ViewResult.Binding>() {

    /**
     * Every branch stores the incoming result as viewResult, so the click handlers later receive
     * the same variant that chose the layout.
     */
    override fun initState(result: ViewResult.Binding) {
        // Three variants get a one-message warning screen with a single button, while
        // BindingSuccess gets a countdown screen with no button.
        when (result) {
            is ViewResult.Binding.ExitError -> {
                //終止綁定、
                val textId = if (result.megaException.code == MegaException.ERROR_TRY_RELOGIN) {
                    // The label depends only on the exception code. For example, a code equal to
                    // MegaException.ERROR_TRY_RELOGIN shows the back label, and any other code
                    // shows the cancel label.
                    R.string.common_back_btn
                } else {
                    // Whichever label is chosen, the button is still styled Neg and still submits
                    // OnPosAction, so the label alone does not change where it leads.
                    R.string.common_cancel_btn
                }
                // The header is fixed to Binding(false) here, unlike BackError, which takes its
                // header from the result.
                setState(
                    ResultScreenState(
                        viewResult = result,
                        resultViewState = ResultViewState.OneMessage(
                            headerType = HeaderType.MemberHeaderType.Binding(false),
                            message = result.msg,
                            buttonPos = Button(
                                text = StringValue.StringResource(textId),
                                type = ButtonType.Neg,
                                onClick = { submitAction(ResultAction.OnPosAction) }
                            ),
                            iconRes = R.drawable.ic_warnning
                        )
                    )
                )
            }

            is ViewResult.Binding.BindingFail -> {
                //綁定失敗、
                setState(
                    ResultScreenState(
                        viewResult = result,
                        resultViewState = ResultViewState.OneMessage(
                            headerType = HeaderType.MemberHeaderType.Binding(false),
                            message = result.msg,
                            buttonPos = Button(
                                text = StringValue.StringResource(R.string.common_back_btn),
                                type = ButtonType.Neg,
                                onClick = { submitAction(ResultAction.OnPosAction) }
                            ),
                            iconRes = R.drawable.ic_warnning
                        )
                    )
                )
            }

            is ViewResult.Binding.BackError -> {
                // BackError is the only variant whose header type comes from the result itself, so
                // its caller decides which header is shown.
                setState(
                    ResultScreenState(
                        viewResult = result,
                        resultViewState = ResultViewState.OneMessage(
                            headerType = result.headerType,
                            message = result.msg,
                            buttonPos = Button(
                                text = StringValue.StringResource(R.string.common_back_btn),
                                type = ButtonType.Neg,
                                onClick = { submitAction(ResultAction.OnPosAction) }
                            ),
                            iconRes = R.drawable.ic_warnning
                        )
                    )
                )
            }

            is ViewResult.Binding.BindingSuccess -> {
                //綁定成功、
                setState(
                    ResultScreenState(
                        viewResult = result,
                        resultViewState = ResultViewState.CountDownInText(
                            headerType = HeaderType.MemberHeaderType.Binding(false),
                            message = result.msg,
                            countDownText = StringValue.StringResource(R.string.common_count_down_back_game_text),
                            countDownAction = { submitAction(ResultAction.OnPosAction) },
                            countDown = 3
                        )
                    )
                )
            }
        }
    }

    /**
     * The negative path only leads anywhere for BindingSuccess. That branch navigates to the same
     * Unity login-success result as the positive path.
     */
    override fun processNegClick(viewResult: ViewResult.Binding) {
        // BindingFail, ExitError and BackError share an empty branch, so for them no navigation
        // call is made here.
        when (viewResult) {
            is ViewResult.Binding.BindingFail,
            is ViewResult.Binding.ExitError,
            is ViewResult.Binding.BackError -> {

            }

            is ViewResult.Binding.BindingSuccess -> {
                // Wraps OnLoginSuccessAction in an OnUnityActivityActionResult, so the Unity side
                // receives the success as an activity action result.
                navigationManager.navigate(
                    BindingNavigationDirections.Unity.result(
                        result = UnityResult.OnUnityActivityActionResult(UnityActivityAction.OnLoginSuccessAction)
                    )
                )
            }
        }
    }

    /**
     * The positive path is reached from every screen built by initState, because each button and
     * the countdown submit OnPosAction.
     */
    override fun processPosClick(viewResult: ViewResult.Binding) {
        // The navigation chosen here matches the variant that was stored as viewResult when the
        // state was set.
        when (viewResult) {
            is ViewResult.Binding.ExitError -> {
                // Passes the original megaException through to Unity inside the finish action, so
                // the error code travels with it rather than being dropped.
                navigationManager.navigate(
                    BindingNavigationDirections.Unity.result(
                        result = UnityResult.OnUnityActivityActionResult(
                            UnityActivityAction.OnMegaExceptionErrorFinishAction(
                                viewResult.megaException
                            )
                        )
                    )
                )
            }

            is ViewResult.Binding.BindingFail,
            is ViewResult.Binding.BackError -> {
                // Binding failures and back errors only pop back within the binding navigation and
                // send nothing to Unity.
                navigationManager.navigate(BindingNavigationDirections.back)
            }

            is ViewResult.Binding.BindingSuccess -> {
                // This is reached when the countdown of 3 runs out, and it sends the login-success
                // action to Unity.
                navigationManager.navigate(
                    BindingNavigationDirections.Unity.result(
                        result = UnityResult.OnUnityActivityActionResult(UnityActivityAction.OnLoginSuccessAction)
                    )
                )
            }
        }
    }
}
