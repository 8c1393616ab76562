/*
 * Adapts the member-delete action sink passed at construction into a plain click callback. The
 * sink is its only state, and each call forwards one back action to it.
 */
package com.pribenia.sdk.ui.composeable.member.delete

import com.pribenia.sdk.presentation.member.delete.MemberDeleteViewAction

/**
 * Usable anywhere a no-argument click callback is expected; sends OnBackClick per call.
 */
internal class PortraitStep1OnBackClick(
    private val onAction: (MemberDeleteViewAction) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onAction(MemberDeleteViewAction.OnBackClick)
    }
}
