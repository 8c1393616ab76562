/*
 * Tests the current account text against the shared email pattern; matches() requires the whole
 * string to fit, not just part of it.
 */
package com.pribenia.sdk.ui.composeable.login.mega

import androidx.compose.runtime.MutableState
import com.pribenia.sdk.presentation.util.Patterns

internal class LandingIsAccountValid(
    private val account: MutableState<String>
) : () -> Boolean {
    override fun invoke() = Patterns.email.matcher(account.value).matches()
}
