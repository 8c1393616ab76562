/*
 * One shared ViewStateManager instance for all member screens; its LoadingViewState flow starts
 * Idle.
 */
package com.pribenia.sdk.presentation.member

import com.pribenia.sdk.presentation.LoadingViewState
import com.pribenia.sdk.presentation.ViewStateManager
import kotlinx.coroutines.flow.MutableStateFlow

object MemberStateManager : ViewStateManager {
    override var state: MutableStateFlow<LoadingViewState> = MutableStateFlow(LoadingViewState.Idle)
}
