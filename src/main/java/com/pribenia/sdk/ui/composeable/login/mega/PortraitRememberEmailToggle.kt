/*
 * Inverts the shared remember-email flag on each call, so two calls return it to its start.
 */
package com.pribenia.sdk.ui.composeable.login.mega

import androidx.compose.runtime.MutableState

internal class PortraitRememberEmailToggle(
    private val rememberEmail: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        rememberEmail.value = !rememberEmail.value
    }
}
