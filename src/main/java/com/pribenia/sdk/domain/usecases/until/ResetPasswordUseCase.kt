/*
 * Passes a password reset request, with its verification code and token, straight to the account
 * repository and returns the repository's result flow.
 */
package com.pribenia.sdk.domain.usecases.until

import com.pribenia.sdk.data.datasource.remote.Result
import com.pribenia.sdk.data.repositories.AccountRepository
import com.pribenia.sdk.data.repositories.AccountRepositoryImp
import com.pribenia.sdk.presentation.util.TokenType

import kotlinx.coroutines.flow.Flow

class ResetPasswordUseCase {

    val rep : AccountRepository by lazy { AccountRepositoryImp() }

    suspend fun execute(verifyCode: String, password: String, tokenType : TokenType, token:String): Flow<Result<String?>>  {
        return rep.fetchResetPassword(verifyCode,password,tokenType,token)
    }
}
