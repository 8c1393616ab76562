/*
 * Produced by GetMemberStatusUseCase. Only LoggedIn carries data: the AuthBindInfo entry that
 * matches the login's auth kind.
 */
package com.pribenia.sdk.presentation.member.root

import com.pribenia.sdk.data.model.api.response.AuthBindInfo

/**
 * The member centre's login state: a guest, a guest in takeover mode, or an account logged in through loginOAuth.
 */
sealed class MemberStatus {
    data object Guest : MemberStatus()
    data object Takeover : MemberStatus()
    data class LoggedIn(val loginOAuth: AuthBindInfo) : MemberStatus()
}
