/*
 * Runs a login through the account repository and relays each result it reports as a flow, storing
 * the login result before passing on a success that carries data. The client ID comes from
 * configuration, and the repository and save step are each created lazily on first use.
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

internal class LoginUseCase {
    val clientId: String by lazy {
        Config.unityConfig.clientID
    }

    val rep: AccountRepository by lazy {
        AccountRepositoryImp()
    }

    private val saveLoginResultUseCase: SaveLoginResultUseCase by lazy {
        SaveLoginResultUseCase()
    }

    suspend fun execute(
        account: String,
        password: String,
        token: String,
        tokenType: TokenType,
        oAuthType: OAuthType
    ): Flow<Result<UserResponse>> = flow {
        // Nothing is fetched until the returned flow is collected, because the flow builder is
        // cold.
        val loginFlow = rep.fetchLogin(
            type = oAuthType,
            clientId = clientId,
            account = account,
            password = password,
            tokenType = tokenType,
            token = token
        )
        loginFlow.collect {
            // Loading and error results pass through unchanged.
            when (it) {
                is Result.Error -> emit(it)
                Result.Loading -> emit(it)
                is Result.Success -> {
                    val data = it.data
                    if (data != null) {
                        // Saving comes before the emit, so a collector sees the success only after
                        // the result has been stored.
                        saveLoginResultUseCase.execute(data.toLoginResult(oAuthType))
                        emit(it)
                    } else {
                        // A successful response without data is reported as an error
                        emit(Result.Error(MegaException(code = -1)))
                    }
                }
            }
        }
    }
}
