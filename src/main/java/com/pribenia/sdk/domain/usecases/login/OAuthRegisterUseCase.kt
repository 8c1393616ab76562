/*
 * Runs an OAuth registration through the account repository and relays its results as a cold flow
 * of Result<UserResponse>. Loading and errors pass through unchanged, while a success is first
 * saved as a login result and then emitted.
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
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow

class OAuthRegisterUseCase {

    /**
     * Read from Config only on first access, so the config must be set before execute's flow is
     * first collected.
     */
    val clientId: String by lazy { Config.unityConfig.clientID }
    val rep: AccountRepository by lazy { AccountRepositoryImp() }

    private val saveLoginResultUseCase: SaveLoginResultUseCase by lazy { SaveLoginResultUseCase() }

    /**
     * Nothing runs until the returned flow is collected, and each collection repeats the
     * registration request.
     */
    fun execute(account: String, password: String, oAuthType: OAuthType): Flow<Result<UserResponse>> = flow {
        rep.fetchOAuthRegister(oAuthType, clientId, account, password)
            .collect { result ->
                when (result) {
                    is Result.Error -> emit(result)
                    Result.Loading -> emit(result)
                    is Result.Success -> {
                        // Persist the login result before passing the success on; a missing body becomes an error
                        (result.data as UserResponse?)?.run {
                            // Saving before emitting means collectors that see the success can
                            // rely on the login result being stored.
                            saveLoginResultUseCase.execute(this.toLoginResult(oAuthType))
                            emit(result)
                        } ?: emit(Result.Error(MegaException(-1)))
                    }
                    else -> Unit
                }
            }
    }
}
