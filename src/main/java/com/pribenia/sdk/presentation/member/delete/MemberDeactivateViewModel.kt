/*
 * Drives the account-deactivation screen through its pages, which are held in Compose state. UI
 * events enter through submitAction into a shared flow. A coroutine started in init collects that
 * flow and passes each event to handleAction. Starting deactivation collects the use case's result
 * stream: Loading shows the loader, Success hides it and moves to Step3, and Error returns to
 * Step1 and reports the exception. Finishing navigates to the result route carrying an
 * already-deactivated exception.
 */
package com.pribenia.sdk.presentation.member.delete

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.pribenia.sdk.data.datasource.remote.Result
import com.pribenia.sdk.domain.usecases.member.DeactivateUseCase
import com.pribenia.sdk.exception.MegaException
import com.pribenia.sdk.presentation.member.MemberViewModelUtils
import com.pribenia.sdk.presentation.member.navi.MemberNavigationDirections
import com.pribenia.sdk.presentation.unity.UnityActivityAction
import com.pribenia.sdk.presentation.unity.UnityResult
import com.pribenia.sdk.ui.composeable.until.component.HeaderType

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class MemberDeactivateViewModel : ViewModel(), MemberViewModelUtils {
    /**
     * The private setter keeps page changes inside this view model; resetState puts it back to a
     * default state on Step1.
     */
    var state by mutableStateOf(MemberDeleteViewState())
        private set

    private val deactivateUseCase: DeactivateUseCase by lazy { DeactivateUseCase() }


    /**
     * The flow has no replay, so an action emitted before the collector subscribes is not
     * redelivered.
     */
    private val _actions = MutableSharedFlow<MemberDeleteViewAction>()

    init {
        collectActions()
    }

    private fun collectActions() {
        viewModelScope.launch {
            _actions.collect { action -> handleAction(action) }
        }
    }

    /**
     * Runs on the collector coroutine; any action without a branch here falls into the empty else
     * and is ignored.
     */
    internal fun handleAction(action: MemberDeleteViewAction) {
        when (action) {
            MemberDeleteViewAction.OnBackClick -> navigationManager().navigate(MemberNavigationDirections.back)
            MemberDeleteViewAction.GoToStep2 -> state = state.copy(page = MemberDeleteViewPage.Step2)
            MemberDeleteViewAction.StartDeactivateAction -> startDeactivateAccount()
            MemberDeleteViewAction.OnDeactivateFinishClick -> navigationManager().navigate(
                MemberNavigationDirections.Unity.result(
                    UnityResult.OnUnityActivityActionResult(
                        UnityActivityAction.OnMegaExceptionErrorFinishAction(
                            MegaException(
                                MegaException.ALREADY_DEACTIVATE_ACCOUNT
                            )
                        )

                    )
                )
            )

            else -> {}
        }
    }

    /**
     * Launches a separate coroutine, so the action collector keeps handling actions while the use
     * case stream is running.
     */
    private fun startDeactivateAccount() {
        viewModelScope.launch {
            deactivateUseCase.execute().collect { result ->
                when (result) {
                    is Result.Error -> {
                        // On failure the page resets to Step1 before performBackError reports the
                        // exception with a Delete header.
                        state = state.copy(page = MemberDeleteViewPage.Step1)
                        performBackError(
                            result.exception,
                            HeaderType.MemberHeaderType.Delete(
                                false
                            )
                        )
                    }

                    Result.Loading -> loading()
                    is Result.Success -> {
                        hideLoading()
                        state = state.copy(page = MemberDeleteViewPage.Step3)
                    }
                }
            }
        }
    }


    fun resetState() {
        state = MemberDeleteViewState()
    }

    internal fun submitAction(action: MemberDeleteViewAction) {
        // Emits from a new coroutine so callers never suspend, even when emit waits for the
        // collector.
        viewModelScope.launch { _actions.emit(action) }
    }
}
