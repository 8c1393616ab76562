/*
 * Turns a confirm click into one OnConfirmAction for the caller's onAction callback, built from
 * the current password, verify code, token type and token.
 */
package com.pribenia.sdk.ui.composeable.login.until

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.pribenia.sdk.presentation.util.TokenType
import kotlin.Pair

internal class ConfirmClickHandler(
    private val onAction: (PasswordVerifyViewAction) -> Unit,
    private val password: Pair<MutableState<String>, State<Boolean>>,
    private val verifyCode: MutableState<String>,
    private val tokenType: MutableState<TokenType>,
    private val token: MutableState<String>,
) : () -> Unit {

    override fun invoke() {
        // Values are read at click time, so the action reflects the latest input. The verify code
        // and password go through unchecked, because CanConfirmCheck is what gates the click.
        onAction.invoke(
            PasswordVerifyViewAction.OnConfirmAction(
                password = password.first.value,
                verifyCode = verifyCode.value,
                tokenType = tokenType.value,
                token = token.value,
            )
        )
    }
}
