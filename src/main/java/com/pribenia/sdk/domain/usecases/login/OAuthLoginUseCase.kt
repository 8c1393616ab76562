/*
 * Performs an OAuth login through the account repository and relays its results as a flow. A
 * success that carries a user is optionally saved through SaveLoginResultUseCase and then passed
 * on, a success without data becomes an error, and error and loading results pass through
 * unchanged. The repository, client ID and save use case are each created lazily on first use.
 */
package com.pribenia.sdk.domain.usecases.login

import com.pribenia.sdk.config.Config
import com.pribenia.sdk.data.datasource.remote.Result
import com.pribenia.sdk.data.model.api.response.UserResponse
import com.pribenia.sdk.data.repositories.AccountRepository
import com.pribenia.sdk.data.repositories.AccountRepositoryImp
import com.pribenia.sdk.exception.MegaException
import com.pribenia.sdk.presentation.util.OAuthType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class OAuthLoginUseCase {

    val rep: AccountRepository by lazy {
        AccountRepositoryImp()
    }

    val clientId: String by lazy {
        Config.unityConfig.clientID
    }

    private val saveLoginResultUseCase: SaveLoginResultUseCase by lazy {
        SaveLoginResultUseCase()
    }

    /**
     * Returns a cold flow, so the repository call runs only when it is collected; pass
     * saveLoginResult = false to skip saving the login.
     */
    fun execute(
        account: String,
        password: String,
        oAuthType: OAuthType,
        saveLoginResult: Boolean = true
    ): Flow<Result<UserResponse>> =
        flow {

            rep.fetchOAuthLogin(oAuthType, clientId, account, password).collect {
                when (it) {
                    is Result.Success -> {
                        if (it.data != null) {
                            if (saveLoginResult) {
                                // The save runs before emit, so collectors receive the success
                                // only after this call returns.
                                saveLoginResultUseCase.execute(it.data.toLoginResult(oAuthType))
                            }

                            emit(it)
                        } else {
                            // A successful response without a user is reported as an error
                            emit(Result.Error(MegaException(-1)))
                        }
                    }

                    is Result.Error -> {
                        emit(it)
                    }
                    is Result.Loading -> {
                        emit(it)
                    }
                    else -> {
                        //Do nothing
                    }
                }
            }
        }
}
