/*
 * Builds one confirm action from the register form on each call. It reads the account text,
 * password text, token and token type from their Compose states at that moment and passes them to
 * onAction as OnConfirmAction.
 */
package com.pribenia.sdk.ui.composeable.login.until

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.pribenia.sdk.presentation.util.TokenType

internal class RegisterConfirmAction(
    private val onAction: (RegisterVerifyViewAction) -> Unit,
    private val tokenType: MutableState<TokenType>,
    private val token: MutableState<String>,
    private val account: Pair<MutableState<String>, State<Boolean>>,
    private val password: Pair<MutableState<String>, State<Boolean>>
) : () -> Unit {
    override fun invoke() {
        onAction(
            RegisterVerifyViewAction.OnConfirmAction(
                account.first.value, password.first.value, token.value, tokenType.value
            )
        )
    }
}
