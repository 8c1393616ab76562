/*
 * A registration view model for the login flow that reuses the shared register logic and turns its
 * outcomes into login navigation commands. Back presses go to the previous screen. Both failure
 * and success are wrapped in a login result that is sent to the result destination.
 */
package com.pribenia.sdk.presentation.login.register

import com.pribenia.sdk.R
import com.pribenia.sdk.exception.MegaException
import com.pribenia.sdk.presentation.login.LoginViewModelUtils
import com.pribenia.sdk.presentation.login.navi.LoginNavigationDirections
import com.pribenia.sdk.presentation.util.StringValue
import com.pribenia.sdk.presentation.util.register.BaseRegisterViewModel
import com.pribenia.sdk.presentation.util.result.ViewResult

internal class LoginRegisterViewModel : BaseRegisterViewModel(), LoginViewModelUtils {
    /**
     * The loading indicators use the LoginViewModelUtils implementations, which the qualified
     * super calls select.
     */
    override fun loading() = super<LoginViewModelUtils>.loading()
    override fun hideLoading() = super<LoginViewModelUtils>.hideLoading()

    override fun onBack() {
        navigationManager().navigate(LoginNavigationDirections.back)
    }

    /**
     * A failure becomes a BackError carrying the exception's text. On the result screen its back
     * button navigates back again, so the user returns to the form.
     */
    override fun onRegisterError(exception: MegaException) {
        navigationManager().navigate(
            LoginNavigationDirections.Result.loginResult(
                ViewResult.Login.BackError(exception.toStringValue())
            )
        )
    }

    /**
     * Success becomes RegisterSuccess with the register success string. On the result screen this
     * shows a countdown instead of a button, then hands a Register landing action to Unity.
     */
    override fun onRegisterSuccess() {
        navigationManager().navigate(
            LoginNavigationDirections.Result.loginResult(
                ViewResult.Login.RegisterSuccess(
                    StringValue.StringResource(
                        R.string.register_success_text
                    )
                )
            )
        )
    }
}
