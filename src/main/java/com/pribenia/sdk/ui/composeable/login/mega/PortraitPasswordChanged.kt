/*
 * Text-change handler that overwrites the shared password state with each new input string.
 */
package com.pribenia.sdk.ui.composeable.login.mega

import androidx.compose.runtime.MutableState

internal class PortraitPasswordChanged(
    private val password: MutableState<String>
) : (String) -> Unit {
    override fun invoke(input: String) {
        password.value = input
    }
}
