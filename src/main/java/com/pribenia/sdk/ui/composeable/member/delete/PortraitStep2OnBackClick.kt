/*
 * Adapts the member-delete action sink passed at construction into a plain click callback. It
 * keeps only that sink and forwards one back action per call.
 */
package com.pribenia.sdk.ui.composeable.member.delete

import com.pribenia.sdk.presentation.member.delete.MemberDeleteViewAction

/**
 * Same behaviour as PortraitStep1OnBackClick: each invocation sends OnBackClick, holding no state.
 */
internal class PortraitStep2OnBackClick(
    private val onAction: (MemberDeleteViewAction) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onAction(MemberDeleteViewAction.OnBackClick)
    }
}
