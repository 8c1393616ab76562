/*
 * Turns header events into member root actions: a back press becomes OnBackClick and reaches the
 * supplied callback, while a title click is dropped.
 */
package com.pribenia.sdk.ui.composeable.member.root

import com.pribenia.sdk.presentation.member.root.MemberRootViewAction
import com.pribenia.sdk.ui.composeable.until.component.HeaderAction

internal class MemberViewLandingHeaderAction(private val onAction: (MemberRootViewAction) -> Unit) : (HeaderAction) -> Unit {
    override fun invoke(headerAction: HeaderAction) {
        val action = when (headerAction) {
            HeaderAction.BackAction -> MemberRootViewAction.OnBackClick
            // Returning here skips onAction, so title clicks send nothing.
            HeaderAction.TitleClickAction -> return
        }
        onAction(action)
    }
}
