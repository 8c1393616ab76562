/*
 * Holds the member root screen's state and turns user actions into navigation. Callers pass
 * actions to submitAction, which emits them into a shared flow. A collector started at
 * construction feeds each action to handleAction, which routes to another member screen or back to
 * the game. initState loads the member status once and replaces the state, or hands a
 * MegaException to performExitError.
 */
package com.pribenia.sdk.presentation.member.root

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pribenia.sdk.domain.usecases.member.GetMemberStatusUseCase
import com.pribenia.sdk.exception.MegaException
import com.pribenia.sdk.presentation.member.MemberViewModelUtils
import com.pribenia.sdk.presentation.member.navi.MemberNavigationDirections
import com.pribenia.sdk.presentation.unity.UnityActivityAction
import com.pribenia.sdk.presentation.unity.UnityResult
import com.pribenia.sdk.presentation.util.MemberMethod
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow

internal class MemberRootViewModel : ViewModel(), MemberViewModelUtils {
    private val getMemberStatusUseCase by lazy { GetMemberStatusUseCase() }
    private val stateValue = mutableStateOf(MemberRootViewState())
    private val _actions = MutableSharedFlow<MemberRootViewAction>()

    /**
     * The collector must start here so that actions emitted later through submitAction reach
     * handleAction.
     */
    init {
        collectActions()
    }

    val state get() = stateValue.value

    /**
     * Returns to the Unity side with a login-success action result.
     */
    private fun backToGame() {
        navigationManager().navigate(
            MemberNavigationDirections.Unity.result(
                UnityResult.OnUnityActivityActionResult(
                    UnityActivityAction.OnLoginSuccessAction
                )
            )
        )
    }

    private fun collectActions() {
        viewModelScope.launch {
            _actions.collect { handleAction(it) }
        }
    }

    /**
     * Only OnMemberClick with one of the four listed methods, and OnBackClick, lead anywhere;
     * other methods or actions are ignored.
     */
    fun handleAction(action: MemberRootViewAction) {
        if (action is MemberRootViewAction.OnMemberClick) {
            when (action.method) {
                MemberMethod.BINDING_ACCOUNT -> navigationManager().navigate(MemberNavigationDirections.binding)
                MemberMethod.SERVICE -> navigationManager().navigate(MemberNavigationDirections.report)
                MemberMethod.DELETE_ACCOUNT -> navigationManager().navigate(MemberNavigationDirections.delete)
                MemberMethod.PRIVACY -> navigationManager().navigate(MemberNavigationDirections.privacy)
                else -> {}
            }
        } else if(action == MemberRootViewAction.OnBackClick) {
            backToGame()
        }
    }

    private fun setState(state: MemberRootViewState) = stateValue.setValue(state)

    /**
     * Runs on the caller's thread. On MegaException the state keeps its previous value, Guest by
     * default, and performExitError takes over.
     */
    fun initState(isTakeOver: Boolean) {
        try {
            val status = getMemberStatusUseCase.execute(isTakeOver)
            setState(MemberRootViewState(status = status))
        } catch (e: MegaException) {
            performExitError(e)
        }
    }

    private fun MutableState<MemberRootViewState>.setValue(state: MemberRootViewState) {
        this.value = state
    }

    /**
     * Emitting inside viewModelScope means the action is handled asynchronously, and it is
     * cancelled if the ViewModel is cleared first.
     */
    internal fun submitAction(action: MemberRootViewAction) {
        viewModelScope.launch {
            _actions.emit(action)
        }
    }
}
