/*
 * Turns user actions on the policies home screen into navigation. submitAction emits each action
 * into a shared flow from its own coroutine. A collector started at construction handles the
 * actions in the order it receives them: privacy and terms of use open the policy screen with the
 * matching policy type, and back calls back().
 */
package com.pribenia.sdk.presentation.member.polices

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pribenia.sdk.presentation.member.MemberViewModelUtils
import com.pribenia.sdk.presentation.member.navi.MemberNavigationDirections
import com.pribenia.sdk.presentation.util.polices.PoliceType
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

internal class MemberPolicesHomeViewModel : ViewModel() , MemberViewModelUtils {

    private val _actions = MutableSharedFlow<MemberPolicesHomeAction>()

    /**
     * The collector must start here, because a shared flow with no replay drops any action emitted
     * while it has no subscriber.
     */
    init {
        collectActions()
    }

    private fun collectActions() {
        viewModelScope.launch {
            _actions.collect { action ->
                handleAction(action = action)
            }
        }
    }

    private fun handleAction(action: MemberPolicesHomeAction) {
        when (action) {
            MemberPolicesHomeAction.PRIVACY -> navigationManager().navigate(
                MemberNavigationDirections.Policies.polices(PoliceType.PrivacyPolicy)
            )
            MemberPolicesHomeAction.TOS -> navigationManager().navigate(
                MemberNavigationDirections.Policies.polices(PoliceType.TermUser)
            )
            MemberPolicesHomeAction.BACK -> back()
        }
    }

    fun submitAction(action : MemberPolicesHomeAction) {
        // The emit runs in viewModelScope, so callers return at once and do not suspend.
        viewModelScope.launch {
            _actions.emit(action)
        }
    }
}
