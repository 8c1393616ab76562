/*
 * Login root screen state; defaults are LoginStatus.NotLoggedIn with isCheckPPAndTos true.
 */
package com.pribenia.sdk.presentation.login.root

data class LoginRootViewState(
    val status: LoginStatus = LoginStatus.NotLoggedIn,
    val isCheckPPAndTos: Boolean = true
)
