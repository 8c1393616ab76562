/*
 * Click handler that negates a shared boolean state on each call, so two calls restore the
 * original value.
 */
package com.pribenia.sdk.ui.composeable.until.component

import androidx.compose.runtime.MutableState

internal class PasswordConfirmToggle(
    private val passwordConfirmShown: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        passwordConfirmShown.value = !passwordConfirmShown.value
    }
}
