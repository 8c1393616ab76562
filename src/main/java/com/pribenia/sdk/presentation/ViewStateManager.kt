/*
 * Toggles a shared loading state flow between Loading and Idle through default methods.
 */
package com.pribenia.sdk.presentation

import kotlinx.coroutines.flow.MutableStateFlow

interface ViewStateManager {
    var state: MutableStateFlow<LoadingViewState>

    fun showLoading() {
        state.value = LoadingViewState.Loading
    }

    fun hideLoading() {
        // Only Loading is reset; other states stay.
        if (state.value is LoadingViewState.Loading) {
            state.value = LoadingViewState.Idle
        }
    }
}
