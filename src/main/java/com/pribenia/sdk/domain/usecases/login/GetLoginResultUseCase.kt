/*
 * Reads the saved login result from the account repository, which is created lazily on first use;
 * execute returns null when no result exists.
 */
package com.pribenia.sdk.domain.usecases.login

import com.pribenia.sdk.data.model.unity.LoginResult
import com.pribenia.sdk.data.repositories.AccountRepository
import com.pribenia.sdk.data.repositories.AccountRepositoryImp

class GetLoginResultUseCase {
    private val rep: AccountRepository by lazy {
        AccountRepositoryImp()
    }

    fun execute(): LoginResult? {
        return rep.getLoginResult()
    }
}
