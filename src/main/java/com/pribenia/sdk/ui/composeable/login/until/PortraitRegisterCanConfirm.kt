/*
 * Decides whether the register confirm step may proceed, reading the shared Compose states at call
 * time.
 */
package com.pribenia.sdk.ui.composeable.login.until

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

internal class PortraitRegisterCanConfirm(
    private val token: MutableState<String>,
    private val account: Pair<MutableState<String>, State<Boolean>>,
    private val password: Pair<MutableState<String>, State<Boolean>>,
    private val confirmPassword: Pair<MutableState<String>, State<Boolean>>,
) : () -> Boolean {
    override fun invoke(): Boolean {
        // This is the password-verify check without the verify-code flag: a non-empty token plus
        // all three pair Boolean states true.
        return token.value.isNotEmpty()
                && account.second.value
                && password.second.value
                && confirmPassword.second.value
    }
}
