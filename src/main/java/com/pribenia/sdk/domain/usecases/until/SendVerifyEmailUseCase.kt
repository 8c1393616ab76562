/*
 * Asks the account repository to send a verification email and returns the repository's result
 * flow unchanged.
 */
package com.pribenia.sdk.domain.usecases.until

import com.pribenia.sdk.data.datasource.remote.Result
import com.pribenia.sdk.data.model.api.response.SendVerifyEmailResponse
import com.pribenia.sdk.data.repositories.AccountRepository
import com.pribenia.sdk.data.repositories.AccountRepositoryImp
import com.pribenia.sdk.presentation.util.TokenType

import kotlinx.coroutines.flow.Flow

class SendVerifyEmailUseCase {

    private val rep: AccountRepository by lazy { AccountRepositoryImp() }
    private val getLanguageCodeIntUseCase : GetLanguageCodeIntUseCase by lazy { GetLanguageCodeIntUseCase() }

    /**
     * The default language is computed on every call that omits it. The platform defaults to 0,
     * and the caller must supply both the token and its type.
     */
    suspend fun execute(
        email: String,
        language: Int = getLanguageCodeIntUseCase.execute(),
        platform: Int = 0,
        tokenType: TokenType,
        token: String,
    ): Flow<Result<SendVerifyEmailResponse?>> {

        return rep.fetchSendVerifyEmail(email,language,platform,tokenType,token)
    }
}
