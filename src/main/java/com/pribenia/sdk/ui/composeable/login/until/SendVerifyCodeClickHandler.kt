/*
 * Sends a verification code request, then resets the shared state so another send is blocked and a
 * new token is needed.
 */
package com.pribenia.sdk.ui.composeable.login.until

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.pribenia.sdk.presentation.util.TokenType
import kotlin.Pair

internal class SendVerifyCodeClickHandler(
    private val onAction: (PasswordVerifyViewAction) -> Unit,
    private val account: Pair<MutableState<String>, State<Boolean>>,
    private val tokenType: MutableState<TokenType>,
    private val token: MutableState<String>,
    private val reloadWebView: MutableIntState,
    private val secondsLeft: MutableIntState,
    private val showPassword: MutableState<Boolean>,
) : () -> Unit {

    override fun invoke() {
        // The action takes the token before the token is cleared below, so these two steps must
        // stay in this order.
        onAction.invoke(
            PasswordVerifyViewAction.OnSendVerifyCodeAction(
                email = account.first.value,
                tokenType = tokenType.value,
                token = token.value,
            )
        )
        // Clearing the token makes CanSendVerifyCheck and CanConfirmCheck return false until a new
        // token is selected.
        token.value = ""
        // The counter changes on every send, even when nothing else does.
        reloadWebView.intValue++
        secondsLeft.intValue = 60
        // This sets the shared showPassword flag to true on the first send.
        showPassword.value = true
    }
}
