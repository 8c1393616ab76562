/*
 * Portrait click handler that sends the fixed forget-password action, which carries no payload, to
 * the given callback.
 */
package com.pribenia.sdk.ui.composeable.login.mega

import com.pribenia.sdk.presentation.login.mega.LoginMegaAction

internal class PortraitForgetPasswordClick(
    private val onAction: (LoginMegaAction) -> Unit
) : () -> Unit {
    override fun invoke() {
        onAction(LoginMegaAction.OnForgetPasswordAction)
    }
}
