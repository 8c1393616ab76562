/*
 * Waits one second and then lowers a positive countdown by one; a value of zero or less stays as
 * it is.
 */
package com.pribenia.sdk.ui.composeable.login.until

import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.delay

internal suspend fun MutableIntState.portraitPasswordCountdown() {
    if (intValue > 0) {
        delay(1_000)
        intValue -= 1
    }
}
