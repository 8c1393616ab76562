/*
 * Holds the member status and the OAuth provider that a confirmation screen binds, defaulting to
 * Guest and MEGA.
 */
package com.pribenia.sdk.presentation.util.binding

import com.pribenia.sdk.presentation.member.root.MemberStatus
import com.pribenia.sdk.presentation.util.OAuthType

data class BindingAccountConfirmViewState(
    val memberStatus: MemberStatus = MemberStatus.Guest,
    val bindingOAuth: OAuthType = OAuthType.MEGA,
)
