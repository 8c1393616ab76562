/*
 * Binds an account by calling the account repository with the given credentials, the configured
 * client ID and the OAuth type, then relays its results through a new flow. A success that has a
 * payload first hands that payload's auth bind info to the update use case and only then is passed
 * on. A success with no payload is turned into an error. The client ID, repository and update use
 * case are each created on first use.
 */
package com.pribenia.sdk.domain.usecases.member

import com.pribenia.sdk.config.Config
import com.pribenia.sdk.data.datasource.remote.Result
import com.pribenia.sdk.data.model.api.response.BindAccountResponse
import com.pribenia.sdk.data.repositories.AccountRepository
import com.pribenia.sdk.data.repositories.AccountRepositoryImp
import com.pribenia.sdk.domain.usecases.login.UpdateAuthBindInfoUseCase
import com.pribenia.sdk.exception.MegaException
import com.pribenia.sdk.presentation.util.OAuthType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class BindAccountUseCase {

    val clientId: String by lazy {
        Config.unityConfig.clientID
    }

    val rep: AccountRepository by lazy {
        AccountRepositoryImp()
    }

    private val updateAuthBindInfoUseCase: UpdateAuthBindInfoUseCase by lazy {
        UpdateAuthBindInfoUseCase()
    }

    suspend fun execute(
        account: String,
        password: String,
        oAuthType: OAuthType,
    ): Flow<Result<BindAccountResponse>> {
        // The flow is cold, so the repository is called only when a collector collects, and again
        // on each new collection.
        return flow {
            rep.fetchBindAccount(
                account = account,
                password = password,
                clientId = clientId,
                type = oAuthType,
            ).collect { result ->
                when (result) {
                    is Result.Error -> {
                        emit(result)
                    }
                    is Result.Success -> {
                        val data = result.data
                        if (data != null) {
                            // The update call finishes before the success is emitted, so
                            // collectors see the success only after it has returned.
                            updateAuthBindInfoUseCase.execute(data.auth_bind_info)
                            emit(result)
                        } else {
                            // This keeps a success with null data from reaching collectors,
                            // because they get an error instead.
                            emit(Result.Error(MegaException(-1)))
                        }
                    }
                    Result.Loading -> {
                        emit(result)
                    }
                    else -> {

                    }
                }
            }
        }
    }
}
