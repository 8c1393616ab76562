/*
 * The two register-screen actions; confirm carries the account, password and token that
 * performRegister forwards to the use case.
 */
package com.pribenia.sdk.presentation.util.register

import com.pribenia.sdk.presentation.util.TokenType

sealed class RegisterAction {
    data class OnConfirmAction(
        val account: String,
        val password: String,
        val token: String,
        val tokenType: TokenType
    ) : RegisterAction()

    data object OnBackAction : RegisterAction()
}
