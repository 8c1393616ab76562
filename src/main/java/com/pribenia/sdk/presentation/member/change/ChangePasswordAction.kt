/*
 * Actions a change-password screen emits: back, confirming a new password with a verify code, or
 * requesting a code by email. The last two carry a token and its TokenType.
 */
package com.pribenia.sdk.presentation.member.change

import com.pribenia.sdk.presentation.util.TokenType

sealed class ChangePasswordAction {
    data object OnBackAction : ChangePasswordAction()

    data class OnConfirmAction(
        val password: String,
        val verifyCode: String,
        val tokenType: TokenType,
        val token: String
    ) : ChangePasswordAction()

    data class OnSendVerifyCodeAction(
        val email: String,
        val tokenType: TokenType,
        val token: String
    ) : ChangePasswordAction()
}
