/*
 * Checks the token through the repository and suspends until that flow completes, returning its
 * last result that follows any leading Loading values.
 */
package com.pribenia.sdk.domain.usecases.member

import com.pribenia.sdk.data.datasource.remote.Result
import com.pribenia.sdk.data.model.api.response.IsVerifyAccountResponse
import com.pribenia.sdk.data.repositories.AccountRepository
import com.pribenia.sdk.data.repositories.AccountRepositoryImp
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.last

class CheckTokenUseCase {

    private val rep: AccountRepository by lazy {
        AccountRepositoryImp()
    }
    suspend fun execute(): Result<IsVerifyAccountResponse> {
        // dropWhile skips only the leading Loading values, and last() throws
        // NoSuchElementException if nothing remains.
        return rep.fetchCheckToken().dropWhile {
            it == Result.Loading
        }.last()

    }
}
