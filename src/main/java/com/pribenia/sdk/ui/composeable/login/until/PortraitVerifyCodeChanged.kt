/*
 * Copies each changed verification code straight into the shared verify-code state.
 */
package com.pribenia.sdk.ui.composeable.login.until

import androidx.compose.runtime.MutableState

internal class PortraitVerifyCodeChanged(
    private val verifyCode: MutableState<String>,
 ) : (String) -> Unit {
    override fun invoke(code: String) {
        verifyCode.value = code
    }
}
