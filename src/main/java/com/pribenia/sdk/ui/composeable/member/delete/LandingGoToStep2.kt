/*
 * Adapts the action callback into a no-argument function that sends GoToStep2 each time it is
 * invoked.
 */
package com.pribenia.sdk.ui.composeable.member.delete

import com.pribenia.sdk.presentation.member.delete.MemberDeleteViewAction

internal class LandingGoToStep2(
    private val onAction: (MemberDeleteViewAction) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onAction(MemberDeleteViewAction.GoToStep2)
    }
}
