/*
 * Replaces only the authBindInfo list of the stored login result and saves the copy.
 */
package com.pribenia.sdk.domain.usecases.login

import com.pribenia.sdk.data.model.api.response.AuthBindInfo
import com.pribenia.sdk.data.repositories.AccountRepository
import com.pribenia.sdk.data.repositories.AccountRepositoryImp
import com.pribenia.sdk.exception.MegaException

internal class UpdateAuthBindInfoUseCase {

    private val rep: AccountRepository by lazy { AccountRepositoryImp() }

    fun execute(authBindInfo: List<AuthBindInfo>) {
        // Without a stored login result there is nothing to update, so this throws
        // MegaException(NOT_LOGIN) instead of saving.
        val loginResult = rep.getLoginResult() ?: throw MegaException(MegaException.NOT_LOGIN)
        loginResult.copy(authBindInfo = authBindInfo).let {
            rep.saveLoginResult(it)
        }
    }
}
