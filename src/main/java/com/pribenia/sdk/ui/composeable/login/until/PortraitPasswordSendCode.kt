/*
 * Sends a request for a verify code and then resets the local form state for the next code. The
 * action takes the account text, token type and token as they stand when invoked. After that, the
 * token is cleared, the reload counter is bumped, a 60-second countdown starts and the password is
 * shown.
 */
package com.pribenia.sdk.ui.composeable.login.until

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.pribenia.sdk.presentation.util.TokenType

internal class PortraitPasswordSendCode(
    private val onAction: (PasswordVerifyViewAction) -> Unit,
    private val account: Pair<MutableState<String>, State<Boolean>>,
    private val tokenType: MutableState<TokenType>,
    private val token: MutableState<String>,
    private val reloadWebView: MutableIntState,
    private val secondsLeft: MutableIntState,
    private val showPassword: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        onAction(
            PasswordVerifyViewAction.OnSendVerifyCodeAction(
                account.first.value,
                tokenType.value,
                token.value,
            )
        )
        // The action above already holds the old token string, so clearing it here does not change
        // what was sent.
        this.token.value = ""
        reloadWebView.intValue += 1
        secondsLeft.intValue = 60
        showPassword.value = true
    }
}
