/*
 * Internal to the SDK. OnMemberClick carries the tapped MemberMethod, and OnBackClick carries
 * nothing.
 */
package com.pribenia.sdk.presentation.member.root

import com.pribenia.sdk.presentation.util.MemberMethod

/**
 * A tap on a member centre item, or back to the game.
 */
internal sealed class MemberRootViewAction {
    data class OnMemberClick(val method: MemberMethod) : MemberRootViewAction()
    data object OnBackClick : MemberRootViewAction()
}
