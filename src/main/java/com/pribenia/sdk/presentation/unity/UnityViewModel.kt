/*
 * Unwraps each UnityResult and re-emits its UnityActivityAction on a shared flow exposed through
 * ActivityUnityViewModel.
 */
package com.pribenia.sdk.presentation.unity

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

internal class UnityViewModel : ViewModel(), ActivityUnityViewModel {
    /**
     * With no replay or buffer, actions emitted while nothing is collecting are dropped, and late
     * collectors never see them.
     */
    override val activityAction = MutableSharedFlow<UnityActivityAction>()

    private fun onUnityActivityAction(action: UnityActivityAction) {
        // emit suspends until collectors take the value, so it runs in viewModelScope, which
        // cancels pending emissions when the ViewModel is cleared.
        viewModelScope.launch {
            activityAction.emit(action)
        }
    }

    fun handleResult(result: UnityResult) {
        when (result) {
            is UnityResult.OnUnityActivityActionResult -> {
                onUnityActivityAction(result.action)
            }
        }
    }
}
