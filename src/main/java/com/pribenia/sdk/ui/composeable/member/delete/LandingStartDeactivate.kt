/*
 * Adapts the action callback into a no-argument function that sends StartDeactivateAction each
 * time it is invoked.
 */
package com.pribenia.sdk.ui.composeable.member.delete

import com.pribenia.sdk.presentation.member.delete.MemberDeleteViewAction

internal class LandingStartDeactivate(
    private val onAction: (MemberDeleteViewAction) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onAction(MemberDeleteViewAction.StartDeactivateAction)
    }
}
