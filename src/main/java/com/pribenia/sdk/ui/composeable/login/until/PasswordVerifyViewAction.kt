/*
 * Actions the password verification view emits: confirm, back, or send a code, each with data
 * carrying a token and its type.
 */
package com.pribenia.sdk.ui.composeable.login.until

import com.pribenia.sdk.presentation.util.TokenType

sealed class PasswordVerifyViewAction {
    data class OnConfirmAction(
        val password: String,
        val verifyCode: String,
        val tokenType: TokenType,
        val token: String,
    ) : PasswordVerifyViewAction()

    data object OnBackAction : PasswordVerifyViewAction()

    /**
     * Names the email that the verify code goes to.
     */
    data class OnSendVerifyCodeAction(
        val email: String,
        val tokenType: TokenType,
        val token: String,
    ) : PasswordVerifyViewAction()
}
