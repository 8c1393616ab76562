/*
 * Base view model for account-binding screens. It loads the member status and bound OAuth accounts
 * into Compose-observable state. It also routes UI actions through a shared flow to a handler each
 * subclass supplies. A collector started in init hands emitted actions one by one to handleAction.
 * A MegaException during loading goes to onExitError and leaves the state unchanged.
 */
package com.pribenia.sdk.presentation.util.binding

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pribenia.sdk.domain.usecases.login.GetLoginResultUseCase
import com.pribenia.sdk.domain.usecases.member.GetMemberStatusUseCase
import com.pribenia.sdk.exception.MegaException
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

abstract class BindingAccountViewModel : ViewModel() {

    private val memberStatusUseCase by lazy { GetMemberStatusUseCase() }
    private val loginResultUseCase by lazy { GetLoginResultUseCase() }

    /**
     * Compose state, so composables reading state recompose after initStatus replaces it.
     */
    private var viewState = mutableStateOf(BindingAccountViewState())
    var state: BindingAccountViewState
        get() = viewState.value
        private set(value) {
            viewState.value = value
        }

    /**
     * With no replay or buffer, emit suspends until the collector takes the action, so
     * submitAction emits inside a launched coroutine rather than in the caller.
     */
    private val _actions = MutableSharedFlow<BindingAccountViewAction>()

    private fun collectActions() {
        viewModelScope.launch {
            _actions.collect { action ->
                handleAction(action)
            }
        }
    }

    abstract fun handleAction(action: BindingAccountViewAction)


    init {
        collectActions()
    }

    fun initStatus(isTakeOver: Boolean) {
        try {
            val status = memberStatusUseCase.execute(isTakeOver)
            val loginResult = loginResultUseCase.execute()
            // Positional copy: status fills memberStatus and the bind list fills bindingOAuths,
            // which becomes empty when there is no login result.
            this.state = state.copy(status, loginResult?.authBindInfo ?: listOf())
        } catch (e: MegaException) {
            onExitError(e)
        }
    }

    abstract fun onExitError(exception: MegaException)


    internal fun submitAction(action: BindingAccountViewAction) {
        viewModelScope.launch { _actions.emit(action) }
    }

}
