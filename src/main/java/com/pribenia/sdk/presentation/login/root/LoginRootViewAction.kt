/*
 * Intents of the login root screen: a login tap with its OAuthType, toggling the PP and Tos check,
 * and a tap on PP or on Tos.
 */
package com.pribenia.sdk.presentation.login.root

import com.pribenia.sdk.presentation.util.OAuthType

/**
 * Login root screen intents, handled one at a time in the view model.
 */
sealed class LoginRootViewAction {

    data class OnLoginClick(val method: OAuthType) : LoginRootViewAction()

    data object TogglePPAndTosCheck : LoginRootViewAction()

    data object OnPPClick : LoginRootViewAction()

    data object OnTosClick : LoginRootViewAction()
}
