/*
 * Decides whether the register form may be confirmed by reading Compose state on every call, so
 * the answer reflects the latest edits rather than values captured at construction.
 */
package com.pribenia.sdk.ui.composeable.login.until

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

internal class RegisterCanConfirmCheck(
    private val token: MutableState<String>,
    private val account: Pair<MutableState<String>, State<Boolean>>,
    private val password: Pair<MutableState<String>, State<Boolean>>,
    private val confirmPassword: Pair<MutableState<String>, State<Boolean>>
) : () -> Boolean {
    override fun invoke(): Boolean {
        // The result is true only when the token is non-empty and all three paired validity flags
        // are true; the account and password texts themselves are never read.
        return token.value.isNotEmpty() && account.second.value && password.second.value && confirmPassword.second.value
    }
}
