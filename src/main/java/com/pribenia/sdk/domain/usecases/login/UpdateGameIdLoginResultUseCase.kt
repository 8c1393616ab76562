/*
 * Writes a game account, and optionally a new token pair, into the stored login result and saves
 * it back. It throws MegaException(NOT_LOGIN) when nothing is stored.
 */
package com.pribenia.sdk.domain.usecases.login

import com.pribenia.sdk.data.repositories.AccountRepository
import com.pribenia.sdk.data.repositories.AccountRepositoryImp
import com.pribenia.sdk.exception.MegaException

internal class UpdateGameIdLoginResultUseCase {

    //Repository
    private val rep: AccountRepository by lazy { AccountRepositoryImp() }

    fun execute (
        gameId: String,
        token: String?,
        refreshToken: String?
    ) {
        val tempLoginResult = rep.getLoginResult() ?: throw MegaException(MegaException.NOT_LOGIN)
        // Tokens are replaced only when both are non-null. If token is given but refreshToken is
        // null, both stored tokens are kept and only gameAccount changes.
        if (token != null && refreshToken != null) {
            tempLoginResult.copy(
                token = token,
                refreshToken = refreshToken,
                gameAccount = gameId
            ).let {
                rep.saveLoginResult(it)
            }
        } else {
            tempLoginResult.copy(
                gameAccount = gameId
            ).let {
                rep.saveLoginResult(it)
            }
        }
    }
}
