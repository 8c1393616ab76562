/*
 * Maps the stored login result to the member centre's status. A guest gives Guest, or Takeover
 * when isTakeOver is set, without looking at any bind entries. Otherwise the first auth bind entry
 * whose auth_kind equals authKind becomes LoggedIn, so several entries of that kind resolve to the
 * earliest.
 */
package com.pribenia.sdk.domain.usecases.member

import com.pribenia.sdk.exception.MegaException
import com.pribenia.sdk.presentation.member.root.MemberStatus

class GetMemberStatusUseCase {
    private val getLoginResultUseCase by lazy(GetLoginResultUseCaseProvider)

    /**
     * Throws MegaException(1007) when nothing (or no bound account) is logged in.
     */
    fun execute(isTakeOver: Boolean): MemberStatus {
        val loginResult = getLoginResultUseCase.execute() ?: throw MegaException(MegaException.NOT_LOGIN)
        if (loginResult.isGuestUser) return if (isTakeOver) MemberStatus.Takeover else MemberStatus.Guest
        // The bind info of the kind the user logged in with.
        val loginOAuth = loginResult.authBindInfo.find { it.auth_kind == loginResult.authKind }
            ?: throw MegaException(MegaException.NOT_LOGIN)
        return MemberStatus.LoggedIn(loginOAuth)
    }
}
