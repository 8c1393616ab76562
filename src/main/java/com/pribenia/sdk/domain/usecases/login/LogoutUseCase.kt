/*
 * Delegates logout to an account repository that is created lazily.
 */
package com.pribenia.sdk.domain.usecases.login

import com.pribenia.sdk.data.repositories.AccountRepository
import com.pribenia.sdk.data.repositories.AccountRepositoryImp

internal class LogoutUseCase {
    private val rep: AccountRepository by lazy {
        AccountRepositoryImp()
    }

    /**
     * The repository is built on the first call.
     */
    fun execute()  {
        rep.logout()
    }
}
