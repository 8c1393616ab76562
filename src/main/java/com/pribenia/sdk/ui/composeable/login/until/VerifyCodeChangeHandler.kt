/*
 * Copies each new verify code input into shared state unchanged.
 */
package com.pribenia.sdk.ui.composeable.login.until

import androidx.compose.runtime.MutableState

internal class VerifyCodeChangeHandler(
    private val verifyCode: MutableState<String>,
) : (String) -> Unit {

    override fun invoke(code: String) {
        verifyCode.value = code
    }
}
