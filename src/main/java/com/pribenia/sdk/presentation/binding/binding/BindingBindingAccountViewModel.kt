/*
 * Maps the binding account screen's actions to navigation in the binding flow. Tapping an OAuth
 * option opens the confirm screen for that option, back pops the screen, and the change-password
 * action does nothing here. Exit errors go to the result screen through performExitError.
 */
package com.pribenia.sdk.presentation.binding.binding

import com.pribenia.sdk.exception.MegaException
import com.pribenia.sdk.presentation.binding.BindingViewModelUtils
import com.pribenia.sdk.presentation.login.navi.BindingNavigationDirections
import com.pribenia.sdk.presentation.util.binding.BindingAccountViewAction
import com.pribenia.sdk.presentation.util.binding.BindingAccountViewModel

class BindingBindingAccountViewModel : BindingAccountViewModel(), BindingViewModelUtils {

    override fun handleAction(action: BindingAccountViewAction) {
        when (action) {
            is BindingAccountViewAction.OnOAuthClick -> {
                // Passes the tapped oAuth on to the confirm route.
                navigationManager().navigate(BindingNavigationDirections.BindingConfirm.goConfirm(action.oAuth))
            }

            is BindingAccountViewAction.OnBackClick -> {
                back()
            }

            is BindingAccountViewAction.OnMegaChangePasswordClick -> {
                // Not handled in the binding flow
            }
        }
    }

    override fun onExitError(exception: MegaException) {
        performExitError(exception)
    }
}
