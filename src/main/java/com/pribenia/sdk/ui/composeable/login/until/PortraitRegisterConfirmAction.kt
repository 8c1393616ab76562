/*
 * Sends a RegisterVerifyViewAction.OnConfirmAction to onAction, filled from the current account,
 * password, token and token type states.
 */
package com.pribenia.sdk.ui.composeable.login.until

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.pribenia.sdk.presentation.util.TokenType

internal class PortraitRegisterConfirmAction(
    private val onAction: (RegisterVerifyViewAction) -> Unit,
    private val tokenType: MutableState<TokenType>,
    private val token: MutableState<String>,
    private val account: Pair<MutableState<String>, State<Boolean>>,
    private val password: Pair<MutableState<String>, State<Boolean>>,
) : () -> Unit {
    override fun invoke() {
        onConfirm()
    }

    private fun onConfirm() {
        // Only the String half of the account and password pairs is sent. Their Boolean halves are
        // not read here, so whoever calls invoke decides whether the input is ready.
        onAction(
            RegisterVerifyViewAction.OnConfirmAction(
                account = account.first.value,
                password = password.first.value,
                token = token.value,
                tokenType = tokenType.value,
            )
        )
    }

}
