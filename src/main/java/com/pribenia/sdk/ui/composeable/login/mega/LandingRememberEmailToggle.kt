/*
 * Flips the shared remember-email flag on each call, so two calls restore its starting value.
 */
package com.pribenia.sdk.ui.composeable.login.mega

import androidx.compose.runtime.MutableState

internal class LandingRememberEmailToggle(
    private val rememberEmail: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        rememberEmail.value = !rememberEmail.value
    }
}
