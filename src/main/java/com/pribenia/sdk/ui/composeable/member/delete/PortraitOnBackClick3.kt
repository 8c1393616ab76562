package com.pribenia.sdk.ui.composeable.member.delete

import com.pribenia.sdk.presentation.member.delete.MemberDeleteViewAction

/**
 * Same behaviour as PortraitOnBackClick1: each invocation sends OnBackClick, holding no state.
 */
internal class PortraitOnBackClick3(
    private val onAction: (MemberDeleteViewAction) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onAction(MemberDeleteViewAction.OnBackClick)
    }
}
