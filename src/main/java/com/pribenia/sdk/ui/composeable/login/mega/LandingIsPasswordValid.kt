/*
 * Accepts passwords of at least eight characters with at least one letter and one digit:
 * "abcd1234" passes, "abcdefgh" fails.
 */
package com.pribenia.sdk.ui.composeable.login.mega

import androidx.compose.runtime.MutableState

internal class LandingIsPasswordValid(
    private val password: MutableState<String>
) : () -> Boolean {
    override fun invoke() =
        password.value.length >= 8 &&
                password.value.any { it.isLetter() } &&
                password.value.any { it.isDigit() }
}
