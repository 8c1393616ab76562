/*
 * Holds the policy screen's state and routes UI actions through a shared flow. submitAction emits
 * on viewModelScope, and a collector started at construction hands each action to the subclass's
 * onBackClick. initState selects the policy type, and Compose recomposes when state is replaced.
 */
package com.pribenia.sdk.presentation.util.polices

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

abstract class PoliciesViewModel : ViewModel() {
    var state by mutableStateOf(PoliciesViewState())
        private set

    /**
     * There is no replay or buffer, so emit waits for the collector, and an action emitted while
     * nothing collects is dropped.
     */
    private val _actions = MutableSharedFlow<PoliciesAction>()

    init {
        collectActions()
    }

    abstract fun onBackClick()

    private fun collectActions() {
        viewModelScope.launch {
            _actions.collect { action ->
                handleAction(action)
            }
        }
    }

    fun initState(result: PoliceType) {
        state = state.copy(type = result)
    }

    private fun handleAction(action: PoliciesAction) {
        when (action) {
            is PoliciesAction.OnBackClick -> onBackClick()
        }
    }

    internal fun submitAction(action: PoliciesAction) {
        viewModelScope.launch {
            _actions.emit(action)
        }
    }
}
