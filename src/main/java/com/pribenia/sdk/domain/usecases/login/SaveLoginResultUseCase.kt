/*
 * Stores a login result through the account repository, which is created lazily on the first
 * execute call.
 */
package com.pribenia.sdk.domain.usecases.login

import com.pribenia.sdk.data.model.unity.LoginResult
import com.pribenia.sdk.data.repositories.AccountRepository
import com.pribenia.sdk.data.repositories.AccountRepositoryImp

internal class SaveLoginResultUseCase {

    private val rep: AccountRepository by lazy { AccountRepositoryImp() }

    fun execute(loginResult: LoginResult){
        rep.saveLoginResult(loginResult)
    }
}
