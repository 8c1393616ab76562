/*
 * Single shared loading state for the binding screens; it starts Idle and the interface defaults
 * switch it.
 */
package com.pribenia.sdk.presentation.binding

import com.pribenia.sdk.presentation.LoadingViewState
import com.pribenia.sdk.presentation.ViewStateManager
import kotlinx.coroutines.flow.MutableStateFlow

object BindingStateManager : ViewStateManager {
    override var state: MutableStateFlow<LoadingViewState> = MutableStateFlow(LoadingViewState.Idle)
}
