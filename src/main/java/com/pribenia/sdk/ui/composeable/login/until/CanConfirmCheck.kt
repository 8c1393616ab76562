/*
 * Decides whether the confirm action is enabled, reading shared Compose state. Each Pair holds an
 * input value and its validity flag, and only the flags plus the token's non-emptiness are
 * checked.
 */
package com.pribenia.sdk.ui.composeable.login.until

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlin.Pair

internal class CanConfirmCheck(
    private val token: MutableState<String>,
    private val account: Pair<MutableState<String>, State<Boolean>>,
    private val password: Pair<MutableState<String>, State<Boolean>>,
    private val confirmPassword: Pair<MutableState<String>, State<Boolean>>,
    private val isVerifyCodeValid: State<Boolean>,
) : () -> Boolean {

    override fun invoke(): Boolean {
        // An empty token gives false whatever the field flags say, so a token must first be set,
        // as TokenSelectionHandler does.
        return token.value.isNotEmpty()
                && account.second.value
                && password.second.value
                && confirmPassword.second.value
                && isVerifyCodeValid.value
    }
}
