/*
 * Returns true only when both validity states are true and the token holds at least one character,
 * so an empty token blocks login.
 */
package com.pribenia.sdk.ui.composeable.login.mega

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

internal class LandingCanLogin(
    private val isAccountValid: State<Boolean>,
    private val isPasswordValid: State<Boolean>,
    private val token: MutableState<String>
) : () -> Boolean {
    override fun invoke() =
        isAccountValid.value && isPasswordValid.value && token.value.isNotEmpty()
}
