/*
 * Treats a verify code as valid when it is non-empty and the account flag is true, without
 * checking its format.
 */
package com.pribenia.sdk.ui.composeable.login.until

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlin.Pair

internal class VerifyCodeValidCheck(
    private val verifyCode: MutableState<String>,
    private val account: Pair<MutableState<String>, State<Boolean>>,
) : () -> Boolean {

    override fun invoke(): Boolean {
        // For example, "1" with a valid account gives true, and "" always gives false.
        return verifyCode.value.isNotEmpty()
                && account.second.value
    }
}
