/*
 * Routes the binding-account screen's actions to member navigation. An OAuth choice opens the
 * confirm screen with its raw OAuth value, back pops the screen, and the change-password action
 * opens the change screen. Other actions are ignored, and exit errors go to the shared
 * result-screen helper.
 */
package com.pribenia.sdk.presentation.member.binding

import com.pribenia.sdk.exception.MegaException
import com.pribenia.sdk.presentation.member.MemberViewModelUtils
import com.pribenia.sdk.presentation.member.navi.MemberNavigationDirections
import com.pribenia.sdk.presentation.util.binding.BindingAccountViewAction
import com.pribenia.sdk.presentation.util.binding.BindingAccountViewModel

class MemberBindingAccountViewModel :
    BindingAccountViewModel(),
    MemberViewModelUtils {

    override fun handleAction(action: BindingAccountViewAction) {
        when (action) {
            is BindingAccountViewAction.OnOAuthClick -> {
                navigationManager().navigate(
                    navDirections = MemberNavigationDirections.BindingConfirm.goConfirm(
                        oAuthRaw = action.oAuth
                    )
                )
            }

            // Matched by value rather than with is, since this action carries no payload.
            BindingAccountViewAction.OnBackClick -> {
                back()
            }

            is BindingAccountViewAction.OnMegaChangePasswordClick -> {
                navigationManager().navigate(navDirections = MemberNavigationDirections.change)
            }

            else -> {}
        }
    }

    override fun onExitError(exception: MegaException) {
        performExitError(exception)
    }
}
