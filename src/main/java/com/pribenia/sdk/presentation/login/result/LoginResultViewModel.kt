/*
 * Turns each login outcome into the content of a result screen, and decides where navigation goes
 * when that screen's positive action fires. initState picks the header, message, icon and button
 * or countdown for the result. Every button and countdown only submits ResultAction.OnPosAction.
 * The Login value stored in the state is what processPosClick later switches on. processPosClick
 * sends a command to the shared LoginNavigationManager: back, back to the Mega screen, or a Unity
 * result that ends the flow.
 */
package com.pribenia.sdk.presentation.login.result

import com.pribenia.sdk.R
import com.pribenia.sdk.exception.MegaException
import com.pribenia.sdk.presentation.login.navi.LoginNavigationDirections
import com.pribenia.sdk.presentation.login.navi.LoginNavigationManager
import com.pribenia.sdk.presentation.unity.LandingAction
import com.pribenia.sdk.presentation.unity.UnityActivityAction
import com.pribenia.sdk.presentation.unity.UnityResult
import com.pribenia.sdk.presentation.util.StringValue
import com.pribenia.sdk.presentation.util.result.ResultAction
import com.pribenia.sdk.presentation.util.result.ResultScreenState
import com.pribenia.sdk.presentation.util.result.ResultViewModel
import com.pribenia.sdk.presentation.util.result.ResultViewState
import com.pribenia.sdk.presentation.util.result.ViewResult.Login
import com.pribenia.sdk.ui.composeable.until.component.HeaderType
import com.pribenia.sdk.ui.composeable.until.result.Button
import com.pribenia.sdk.ui.composeable.until.result.ButtonType

/**
 * The parameter's type is the object itself, so the default is the only possible value. Commands
 * therefore always land in that object's shared direction flow.
 */
internal class LoginResultViewModel(
    private val loginNavigationManager: LoginNavigationManager = LoginNavigationManager
) : ResultViewModel<Login>() {

    /**
     * Each branch stores the original result inside ResultScreenState beside the layout built for
     * it. This keeps the screen content and the later click handling tied to the same case.
     */
    override fun initState(result: Login) {
        when (result) {

            is Login.Error, is Login.BackError -> {
                // Error and BackError share one layout: an empty header, a warning icon and a
                // single back button. They differ only in their message.
                setState(
                    ResultScreenState(
                        result,
                        ResultViewState.OneMessage(
                            headerType = HeaderType.Empty,
                            message = result.msg,
                            buttonPos = Button(
                                StringValue.StringResource(
                                    R.string.common_back_btn
                                ),
                                type = ButtonType.Normal,
                                onClick = {
                                    this.submitAction(ResultAction.OnPosAction)
                                }
                            ),
                            iconRes = R.drawable.ic_warnning
                        )
                    )
                )
            }
            is Login.RegisterSuccess -> {
                // RegisterSuccess has no button. Its countDownAction submits the same positive
                // action a button would, so processPosClick reaches the Unity hand-off once the
                // countdown calls it, without user input. The trailing 3 is passed positionally to
                // CountDownInText.
                setState(
                    ResultScreenState(
                        result,
                        ResultViewState.CountDownInText(
                            headerType = HeaderType.LoginHeaderType.Register(false),
                            message = result.msg,
                            countDownText = StringValue.StringResource(
                                R.string.common_count_down_back_game_text
                            ),
                            countDownAction = {
                                this.submitAction(ResultAction.OnPosAction)
                            },
                            3
                        )
                    )
                )
            }
            is Login.AlreadyLogin,
            is Login.GuestTakeover -> {
                // AlreadyLogin and GuestTakeover use the Mega header, a warning icon and a confirm
                // button. Confirming ends the flow with an exception rather than going back.
                setState(
                    ResultScreenState(
                        result,
                        ResultViewState.OneMessage(
                            headerType = HeaderType.LoginHeaderType.Mega(false),
                            message = result.msg,
                            buttonPos = Button(
                                StringValue.StringResource(
                                    R.string.common_confirm_btn
                                ),
                                type = ButtonType.Normal,
                                onClick = {
                                    this.submitAction(ResultAction.OnPosAction)
                                }
                            ),
                            iconRes = R.drawable.ic_warnning
                        )
                    )

                )
            }
            is Login.ResetSuccess -> {
                // ResetSuccess passes no icon and labels its button with the reset-password
                // success text.
                setState(
                    ResultScreenState(
                        result,
                        ResultViewState.OneMessage(
                            headerType = HeaderType.LoginHeaderType.ResetPassword(false),
                            message = result.msg,
                            buttonPos = Button(
                                StringValue.StringResource(
                                    R.string.reset_password_send_success_btn
                                ),
                                type = ButtonType.Normal,
                                onClick = {
                                    this.submitAction(ResultAction.OnPosAction)
                                }
                            )
                        )
                    )
                )
            }
        }
    }

    /**
     * No layout built in initState supplies a negative button or action, so every case does
     * nothing. Each case is still listed so that every Login case is handled explicitly.
     */
    override fun processNegClick(viewResult: Login) {
        when (viewResult) {

            is Login.AlreadyLogin,
            is Login.RegisterSuccess,
            is Login.BackError,
            is Login.ResetSuccess,
            is Login.GuestTakeover,
            is Login.Error -> {
                // Nothing to handle
            }
        }
    }

    /**
     * The positive action is mapped per result type to one navigation command. Results that show
     * the same layout can still lead to different places.
     */
    override fun processPosClick(viewResult: Login) {

        when (viewResult) {

            is Login.BackError -> {
                // Both error kinds only step back one screen; nothing is sent to Unity.
                loginNavigationManager.navigate(
                    LoginNavigationDirections.back
                )
            }
            is Login.Error -> {
                loginNavigationManager.navigate(
                    LoginNavigationDirections.back
                )
            }
            is Login.RegisterSuccess -> {
                // The register success reaches Unity as a landing action, wrapped as an activity
                // action result.
                loginNavigationManager.navigate(
                    LoginNavigationDirections.Unity.result(
                        UnityResult.OnUnityActivityActionResult(
                            UnityActivityAction.OnLandingLoginResultAction(
                                LandingAction.Register
                            ),
                        )
                    )
                )
            }
            is Login.ResetSuccess -> {
                // After a reset email is sent, the user goes to the Mega screen instead of the
                // previous form.
                loginNavigationManager.navigate(
                    LoginNavigationDirections.backToMega
                )
            }
            is Login.AlreadyLogin -> {
                // The flow finishes with a MegaException built from ALREADY_LOGIN, which the Unity
                // side receives as an error finish action.
                loginNavigationManager.navigate(
                    LoginNavigationDirections.Unity.result(
                        UnityResult.OnUnityActivityActionResult(
                            UnityActivityAction.OnMegaExceptionErrorFinishAction(
                                MegaException(
                                    MegaException.ALREADY_LOGIN
                                ),
                            )
                        )
                    )
                )
            }
            is Login.GuestTakeover -> {
                // GuestTakeover ends the same way but with the GUEST_OPEN_TAKEOVER code, so Unity
                // can tell the two cases apart.
                loginNavigationManager.navigate(
                    LoginNavigationDirections.Unity.result(
                        UnityResult.OnUnityActivityActionResult(
                            UnityActivityAction.OnMegaExceptionErrorFinishAction(
                                MegaException(
                                    MegaException.GUEST_OPEN_TAKEOVER
                                ),
                            )
                        )
                    )
                )
            }
        }
    }

}
