/*
 * Maps header events on the register screen to register actions. A back press is forwarded to
 * onAction as OnBackAction.
 */
package com.pribenia.sdk.ui.composeable.login.until

import com.pribenia.sdk.ui.composeable.until.component.HeaderAction

internal class RegisterHeaderActionHandler(
    private val onAction: (RegisterVerifyViewAction) -> Unit
) : (HeaderAction) -> Unit {
    override fun invoke(action: HeaderAction) {
        when (action) {
            HeaderAction.BackAction -> onAction(RegisterVerifyViewAction.OnBackAction)
            // Title clicks are consumed and produce no action.
            HeaderAction.TitleClickAction -> {
            }
        }
    }
}
