/*
 * Adapts the action callback into a no-argument function that sends OnDeactivateFinishClick each
 * time it is invoked.
 */
package com.pribenia.sdk.ui.composeable.member.delete

import com.pribenia.sdk.presentation.member.delete.MemberDeleteViewAction

internal class LandingOnDeactivateFinish(
    private val onAction: (MemberDeleteViewAction) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onAction(MemberDeleteViewAction.OnDeactivateFinishClick)
    }
}
