/*
 * Wraps a binding-action callback and passes each action on unchanged. The class is private to
 * this file.
 */
package com.pribenia.sdk.ui.composeable.member.binding

import com.pribenia.sdk.presentation.util.binding.BindingAccountViewAction

private class PortraitBindingActionForwarder(
    private val onAction: (BindingAccountViewAction) -> Unit
): (BindingAccountViewAction) -> Unit {

    override fun invoke(action: BindingAccountViewAction) {
        onAction(action)
    }
}
