/*
 * Decides whether a verification code may be requested right now, from shared Compose state.
 */
package com.pribenia.sdk.ui.composeable.login.until

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

internal class PortraitPasswordCanSendVerify(
    private val token: MutableState<String>,
    private val account: Pair<MutableState<String>, State<Boolean>>,
    private val secondsLeftDelegate: MutableIntState,
) : () -> Boolean {
    override fun invoke(): Boolean {
        // True only with a non-empty token, the account pair's Boolean state true, and
        // secondsLeftDelegate at exactly zero. Any remaining seconds, such as 30, give false.
        return token.value.isNotEmpty()
                && account.second.value
                && secondsLeftDelegate.intValue == 0
    }

}
