/*
 * Wraps isValidConfirmPassword as a one-argument validator bound to the shared password state.
 */
package com.pribenia.sdk.ui.composeable.login.until

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlin.Pair

internal class ConfirmPasswordValidator(
    private val password: Pair<MutableState<String>, State<Boolean>>,
) : (String) -> Boolean {

    override fun invoke(confirmPassword: String): Boolean {
        // The password is read on every call, so editing it can change the result for the same
        // confirm input.
        return isValidConfirmPassword(
            confirmPassword = confirmPassword,
            password = password.first.value,
        )
    }
}
