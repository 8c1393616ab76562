/*
 * Registers an account through the repository and relays its result stream as a cold Flow that
 * runs once per collection. Each Success carrying user data is converted with the same OAuth type
 * and saved as the login result before it is re-emitted. Loading and Error values pass through
 * unchanged.
 */
package com.pribenia.sdk.domain.usecases.login

import com.pribenia.sdk.config.Config
import com.pribenia.sdk.data.datasource.remote.Result
import com.pribenia.sdk.data.model.api.response.UserResponse
import com.pribenia.sdk.data.repositories.AccountRepository
import com.pribenia.sdk.data.repositories.AccountRepositoryImp
import com.pribenia.sdk.exception.MegaException
import com.pribenia.sdk.presentation.util.OAuthType
import com.pribenia.sdk.presentation.util.TokenType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal class RegisterUseCase {

    /**
     * Read lazily, so Config.unityConfig is first accessed on the first execute call rather than
     * when the use case is constructed.
     */
    val clientId by lazy { Config.unityConfig.clientID }
    val rep: AccountRepository by lazy { AccountRepositoryImp() }

    private val saveLoginResultUseCase: SaveLoginResultUseCase by lazy {
        SaveLoginResultUseCase()
    }

    fun execute(
        account: String,
        password: String,
        token: String,
        tokenType: TokenType,
        oAuthType: OAuthType
    ): Flow<Result<UserResponse>> = flow<Result<UserResponse>> {
        rep.fetchRegister(
            oAuthType, clientId, account, password, tokenType, token
        ).collect {
            when (it) {
                is Result.Error -> emit(it)
                Result.Loading -> emit(it)
                is Result.Success -> {
                    it.data
                        ?.let { userResponse ->
                            val loginResult = userResponse.toLoginResult(oAuthType)
                            // Saving before emitting means a collector reacting to Success can
                            // already read the stored login result.
                            saveLoginResultUseCase.execute(loginResult)
                            emit(it)
                        }
                        ?: run {
                            // A successful response without user data is reported as an error
                            emit(Result.Error(MegaException(-1)))
                        }
                }
            }
        }
    }
}
