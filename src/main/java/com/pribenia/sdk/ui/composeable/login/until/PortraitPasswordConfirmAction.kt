/*
 * Builds a PasswordVerifyViewAction.OnConfirmAction from the current password, verify code, token
 * type and token states, and hands it to the supplied onAction callback.
 */
package com.pribenia.sdk.ui.composeable.login.until

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.pribenia.sdk.presentation.util.TokenType

internal class PortraitPasswordConfirmAction(
    private val onAction: (PasswordVerifyViewAction) -> Unit,
    private val password: Pair<MutableState<String>, State<Boolean>>,
    private val verifyCode: MutableState<String>,
    private val tokenType: MutableState<TokenType>,
    private val token: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        onConfirm()
    }

    private fun onConfirm() {
        // Values are read when invoke runs, so the action carries whatever the states hold then.
        // Only the String half of the password pair is sent. Its Boolean state is not read, so
        // readiness is decided by the caller.
        onAction(
            PasswordVerifyViewAction.OnConfirmAction(
                password = password.first.value,
                verifyCode = verifyCode.value,
                tokenType = tokenType.value,
                token = token.value,
            )
        )
    }

}
