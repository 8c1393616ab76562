/*
 * Keeps the current result screen in Compose state and turns submitted button actions into calls
 * on the subclass's click hooks. Subclasses publish state through setState; submitAction emits on
 * a shared flow that the collector started in init passes to handleAction.
 */
package com.pribenia.sdk.presentation.util.result

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow

abstract class ResultViewModel<T : ViewResult> : ViewModel() {
    val state: ResultScreenState<T>?
        get() = stateDelegate.value

    private val stateDelegate =
        mutableStateOf<ResultScreenState<T>?>(null)
    /**
     * With no replay or buffer, each emit waits for the collector to take the action, so actions
     * are handled one at a time and in order.
     */
    private val _actions: MutableSharedFlow<ResultAction> = MutableSharedFlow()
    abstract fun initState(result: T)
    abstract fun processPosClick(viewResult: T)
    abstract fun processNegClick(viewResult: T)

    protected fun setState(state: ResultScreenState<T>) {
        stateDelegate.value = state
    }

    init {
        viewModelScope.launch {
            _actions.collect(::handleAction)
        }
    }

    internal fun submitAction(action: ResultAction) {
        viewModelScope.launch {
            _actions.emit(action)
        }
    }

    private fun handleAction(action: ResultAction) {
        // With no state set yet, the action is dropped and neither hook runs.
        state?.run {
            when (action) {
                ResultAction.OnNegAction -> processNegClick(viewResult)
                ResultAction.OnPosAction -> processPosClick(viewResult)
            }
        }
    }
}
