/*
 * Holds one shared login loading state as a mutable flow that starts at Idle and is reached
 * through stateManager().
 */
package com.pribenia.sdk.presentation.login

import com.pribenia.sdk.presentation.LoadingViewState
import com.pribenia.sdk.presentation.ViewStateManager

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The login StateManager
 */
object LoginStateManager : ViewStateManager {

    override var state = MutableStateFlow<LoadingViewState>(LoadingViewState.Idle)


}
