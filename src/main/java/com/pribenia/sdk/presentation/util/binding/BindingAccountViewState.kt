/*
 * UI state of BindingAccountViewModel: member status and bound OAuth accounts, Guest and empty
 * until initStatus succeeds.
 */
package com.pribenia.sdk.presentation.util.binding

import com.pribenia.sdk.data.model.api.response.AuthBindInfo
import com.pribenia.sdk.presentation.member.root.MemberStatus

data class BindingAccountViewState(
    val memberStatus: MemberStatus = MemberStatus.Guest,
    val bindingOAuths: List<AuthBindInfo> = listOf()
)
