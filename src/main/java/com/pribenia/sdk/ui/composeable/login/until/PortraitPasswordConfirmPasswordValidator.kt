/*
 * Checks a confirm-password entry against the current password state by passing both to
 * isValidConfirmPassword.
 */
package com.pribenia.sdk.ui.composeable.login.until

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

/**
 * Password Verification Logic
 * 密码验证逻辑
 */
internal class PortraitPasswordConfirmPasswordValidator(
    private val password: Pair<MutableState<String>, State<Boolean>>,
) : (String) -> Boolean {
    override fun invoke(confirmPassword: String): Boolean {
        // The password is read on every call, so editing the password can change the result for
        // the same confirm text.
        return isValidConfirmPassword(confirmPassword, password.first.value)
    }
}
