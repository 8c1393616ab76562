/*
 * Function object that tells whether login may proceed, based on two validity states and a token.
 */
package com.pribenia.sdk.ui.composeable.login.mega

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

internal class CanLoginCheck(
    private val isAccountValid: State<Boolean>,
    private val isPasswordValid: State<Boolean>,
    private val token: MutableState<String>,
) : () -> Boolean {
    override fun invoke(): Boolean {
        // An empty token makes the result false even when both checks pass.
        return isAccountValid.value &&
                isPasswordValid.value &&
                token.value.isNotEmpty()
    }
}
