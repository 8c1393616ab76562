/*
 * Checks a confirm-password entry for registration by passing it and the current password state to
 * isValidConfirmPassword.
 */
package com.pribenia.sdk.ui.composeable.login.until

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

/**
 * Password Verification Logic
 * 密码验证逻辑
 */
internal class PortraitRegisterConfirmPasswordValidator(
    private val password: Pair<MutableState<String>, State<Boolean>>,
) : (String) -> Boolean {
    override fun invoke(confirmPassword: String): Boolean {
        // The password is read on every call, so a later password edit changes the outcome for the
        // same confirm text.
        return isValidConfirmPassword(confirmPassword, password.first.value)
    }
}
