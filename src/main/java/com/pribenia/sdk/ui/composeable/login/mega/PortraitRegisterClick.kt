/*
 * Portrait click handler that sends the fixed register action, which carries no data, to the
 * callback.
 */
package com.pribenia.sdk.ui.composeable.login.mega

import com.pribenia.sdk.presentation.login.mega.LoginMegaAction

internal class PortraitRegisterClick(
    private val onAction: (LoginMegaAction) -> Unit
) : () -> Unit {
    override fun invoke() {
        onAction(LoginMegaAction.OnRegisterAction)
    }
}
