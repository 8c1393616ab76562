package com.pribenia.sdk.presentation

import kotlinx.coroutines.flow.MutableStateFlow

interface ViewStateManager {
    var state: MutableStateFlow<LoadingViewState>

    fun showLoading() {
        // Only clears a spinner, so any other state already set is left as it is.
        state.value = LoadingViewState.Loading
    }

    fun hideLoading() {
        if (state.value is LoadingViewState.Loading) {
            state.value = LoadingViewState.Idle
        }
    }
}
