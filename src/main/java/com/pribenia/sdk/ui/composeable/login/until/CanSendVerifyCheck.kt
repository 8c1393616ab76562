/*
 * Decides whether a verification code may be sent: a token exists, the account flag is true, and
 * no countdown is running.
 */
package com.pribenia.sdk.ui.composeable.login.until

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlin.Pair

internal class CanSendVerifyCheck(
    private val token: MutableState<String>,
    private val account: Pair<MutableState<String>, State<Boolean>>,
    private val secondsLeft: MutableIntState,
) : () -> Boolean {

    override fun invoke(): Boolean {
        // Sending stays blocked until secondsLeft is back to exactly 0, since
        // SendVerifyCodeClickHandler sets it to 60 on each send.
        return token.value.isNotEmpty()
                && account.second.value
                && secondsLeft.intValue == 0

    }
}
