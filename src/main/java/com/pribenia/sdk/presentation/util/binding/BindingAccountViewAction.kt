/*
 * Closed set of UI intents that a binding screen passes to BindingAccountViewModel.submitAction,
 * which routes each one to the subclass's handleAction.
 */
package com.pribenia.sdk.presentation.util.binding

import com.pribenia.sdk.data.model.api.response.AuthBindInfo
import com.pribenia.sdk.presentation.util.OAuthType

sealed class BindingAccountViewAction {
    data class OnOAuthClick(val oAuth: OAuthType, val isBinding: Boolean) : BindingAccountViewAction()
    data object OnBackClick : BindingAccountViewAction()
    data class OnMegaChangePasswordClick(val authBindInfo: AuthBindInfo): BindingAccountViewAction()
}
