package com.pribenia.sdk.ui.composeable.login.mega

import androidx.compose.runtime.MutableState

internal class IsPasswordValidCheck(
    private val password: MutableState<String>,
) : () -> Boolean {
    // At least 8 characters, containing at least one letter and one digit.
    override fun invoke(): Boolean {
        // Example: "abcdefg1" passes, "abcdefgh" fails; isLetter also accepts non-Latin letters.
        return password.value.length >= 8 &&
                password.value.any(
                    Char::isLetter,
                ) &&
                password.value.any(
                    Char::isDigit,
                )
    }
}
