/*
 * Supplies a do-nothing action handler so that BindingRootView can render without a view model, as
 * in bindingViewContent.
 */
package com.pribenia.sdk.ui.composeable.binding.root

import androidx.compose.runtime.Composable
import com.pribenia.sdk.presentation.binding.root.BindingRootViewAction

internal object BindingRootViewNoOpAction: Function1<BindingRootViewAction, Unit> {

    /**
     * Drops every action.
     */
    override fun invoke(action: BindingRootViewAction) {
    }
}

// Static content that shows BindingRootView with actions ignored.
internal val bindingViewContent: @Composable () -> Unit = {
    BindingRootView(BindingRootViewNoOpAction)
}
