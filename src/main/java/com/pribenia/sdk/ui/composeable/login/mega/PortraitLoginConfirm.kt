/*
 * Builds the confirm action from the current values of five shared states and hands it to the
 * action callback.
 */
package com.pribenia.sdk.ui.composeable.login.mega

import androidx.compose.runtime.MutableState
import com.pribenia.sdk.presentation.login.mega.LoginMegaAction
import com.pribenia.sdk.presentation.util.TokenType

internal class PortraitLoginConfirm(
    private val onAction: (LoginMegaAction) -> Unit,
    private val token: MutableState<String>,
    private val account: MutableState<String>,
    private val tokenType: MutableState<TokenType>,
    private val password: MutableState<String>,
    private val rememberEmail: MutableState<Boolean>
) : () -> Unit {
    /**
     * Values are read at click time, so the action reflects the latest input and selection; no
     * validation happens here before it is sent.
     */
    override fun invoke() {
        onAction(
            LoginMegaAction.OnConfirmAction(
                account = account.value,
                password = password.value,
                token = token.value,
                tokenType = tokenType.value,
                rememberEmail = rememberEmail.value
            )
        )
    }
}
