/*
 * Actions the MEGA login screen sends to its view model: a confirm carrying the entered
 * credentials, token and remember-e-mail choice, plus three navigation requests.
 */
package com.pribenia.sdk.presentation.login.mega

import com.pribenia.sdk.presentation.util.TokenType

sealed class LoginMegaAction {

    data class OnConfirmAction(
        val account: String,
        val password: String,
        val token: String,
        val tokenType: TokenType,
        val rememberEmail: Boolean,
    ) : LoginMegaAction()

    data object OnForgetPasswordAction : LoginMegaAction()

    data object OnRegisterAction : LoginMegaAction()

    data object OnBackAction : LoginMegaAction()
}
