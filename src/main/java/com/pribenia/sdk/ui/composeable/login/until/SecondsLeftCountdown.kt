package com.pribenia.sdk.ui.composeable.login.until

import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class SecondsLeftCountdown(
    private val secondsLeft: MutableIntState,
) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Each call waits one second, then removes one; it does nothing once the count is zero or
        // less.
        if (secondsLeft.intValue > 0) {
            delay(1000)
            secondsLeft.intValue--
        }
    }
}
