/*
 * Actions the registration verification view emits: confirming an account and password with a
 * token and its type, or going back.
 */
package com.pribenia.sdk.ui.composeable.login.until

import com.pribenia.sdk.presentation.util.TokenType

sealed class RegisterVerifyViewAction {
    data class OnConfirmAction(
        val account: String,
        val password: String,
        val token: String,
        val tokenType: TokenType,
    ) : RegisterVerifyViewAction()

    data object OnBackAction : RegisterVerifyViewAction()
}
