/*
 * Decides whether the password-verify confirm step may proceed. It reads the shared Compose states
 * afresh on each call, so the answer follows the latest input.
 */
package com.pribenia.sdk.ui.composeable.login.until

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

internal class PortraitPasswordCanConfirm(
    private val token: MutableState<String>,
    private val account: Pair<MutableState<String>, State<Boolean>>,
    private val password: Pair<MutableState<String>, State<Boolean>>,
    private val confirmPassword: Pair<MutableState<String>, State<Boolean>>,
    private val isVerifyCodeValid: State<Boolean>,
) : () -> Boolean {
    override fun invoke(): Boolean {
        // True only when the token string is non-empty and four flags hold: the Boolean state of
        // the account, password and confirm-password pairs, plus isVerifyCodeValid. An empty token
        // short-circuits to false.
        return token.value.isNotEmpty()
                && account.second.value
                && password.second.value
                && confirmPassword.second.value
                && isVerifyCodeValid.value
    }
}
