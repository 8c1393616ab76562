/*
 * Screen state whose status stays Guest until initState supplies one.
 */
package com.pribenia.sdk.presentation.member.root

data class MemberRootViewState(
    val status: MemberStatus = MemberStatus.Guest
)
