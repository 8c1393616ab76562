/*
 * Whether a screen is busy loading or idle; there are exactly these two cases.
 */
package com.pribenia.sdk.presentation

sealed class LoadingViewState {
    data object Loading : LoadingViewState()
    data object Idle : LoadingViewState()
}
