/*
 * Treats the verify code as usable when its text is non-empty and the account pair's Boolean state
 * is true. An empty code gives false whatever the account state.
 */
package com.pribenia.sdk.ui.composeable.login.until

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

internal class PortraitPasswordIsVerifyCodeValid(
    private val verifyCode: MutableState<String>,
    private val account: Pair<MutableState<String>, State<Boolean>>
) : () -> Boolean {
    override fun invoke(): Boolean {
        return verifyCode.value.isNotEmpty() && account.second.value
    }
}
