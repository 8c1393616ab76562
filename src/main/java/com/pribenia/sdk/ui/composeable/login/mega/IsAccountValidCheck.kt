/*
 * Function object that reports whether the current account text matches the email pattern as a
 * whole, not just in part.
 */
package com.pribenia.sdk.ui.composeable.login.mega

import androidx.compose.runtime.MutableState
import com.pribenia.sdk.presentation.util.Patterns

internal class IsAccountValidCheck(
    private val account: MutableState<String>,
) : () -> Boolean {
    override fun invoke(): Boolean {
        return Patterns.email.matcher(
            account.value,
        ).matches()
    }
}
