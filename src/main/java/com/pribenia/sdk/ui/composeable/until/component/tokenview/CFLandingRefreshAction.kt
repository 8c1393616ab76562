/*
 * Refresh callback that bumps a shared counter and raises a countdown flag in the same call.
 */
package com.pribenia.sdk.ui.composeable.until.component.tokenview

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

internal class CFLandingRefreshAction(
    private val refreshWebView: MutableIntState,
    private val isCountingDown: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // Incrementing rather than assigning gives each call a new value, for example 3 becomes 4,
        // so repeated refreshes still register.
        refreshWebView.intValue = refreshWebView.intValue + 1
        isCountingDown.value = true
    }
}
