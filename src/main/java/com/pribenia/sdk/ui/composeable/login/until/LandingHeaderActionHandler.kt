/*
 * Maps header events for this screen to screen actions, forwarding only the back event.
 */
package com.pribenia.sdk.ui.composeable.login.until

import com.pribenia.sdk.ui.composeable.until.component.HeaderAction

internal class LandingHeaderActionHandler(
    private val onAction: (PasswordVerifyViewAction) -> Unit,
) : (HeaderAction) -> Unit {

    override fun invoke(action: HeaderAction) {
        // Back becomes OnBackAction. Any other HeaderAction, title clicks included, sends nothing.
        if (action is HeaderAction.BackAction) {
            onAction.invoke(PasswordVerifyViewAction.OnBackAction)
        } else if (action is HeaderAction.TitleClickAction) {
            // Title clicks are ignored on this screen.
        }
    }
}
