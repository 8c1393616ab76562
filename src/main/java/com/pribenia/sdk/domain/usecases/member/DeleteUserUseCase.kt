/*
 * Calls fetchDeleteAccount with the stored login result's user id, and skips the call when the
 * result or its id is null.
 */
package com.pribenia.sdk.domain.usecases.member

import com.pribenia.sdk.data.repositories.AccountRepository
import com.pribenia.sdk.data.repositories.AccountRepositoryImp

internal class DeleteUserUseCase {
    private val rep: AccountRepository by lazy { AccountRepositoryImp() }
    suspend fun execute() {
        rep.getLoginResult()?.userId?.let { rep.fetchDeleteAccount(it) }
    }
}
