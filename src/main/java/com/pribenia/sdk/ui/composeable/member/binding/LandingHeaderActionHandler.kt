/*
 * Turns header events into binding actions: a back press becomes OnBackClick and is passed to
 * onAction.
 */
package com.pribenia.sdk.ui.composeable.member.binding

import com.pribenia.sdk.presentation.util.binding.BindingAccountViewAction
import com.pribenia.sdk.ui.composeable.until.component.HeaderAction

internal class LandingHeaderActionHandler(
    private val onAction: (BindingAccountViewAction) -> Unit
): (HeaderAction) -> Unit {

    override fun invoke(action: HeaderAction) {
        // A title click matches its branch but calls nothing, so no action is sent.
        when (action) {
            HeaderAction.BackAction -> onAction(BindingAccountViewAction.OnBackClick)
            HeaderAction.TitleClickAction -> {}
        }

    }
}
