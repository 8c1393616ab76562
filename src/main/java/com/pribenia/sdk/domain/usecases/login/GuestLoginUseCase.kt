/*
 * Runs a guest login by collecting the repository's guest fetch for the configured client ID and
 * relaying each result as a flow. A success that carries data is first saved as a guest login
 * result and then emitted. Its collaborators are created lazily, on first use.
 */
package com.pribenia.sdk.domain.usecases.login

import com.pribenia.sdk.config.Config
import com.pribenia.sdk.data.datasource.remote.Result
import com.pribenia.sdk.data.model.api.response.GuestResponse
import com.pribenia.sdk.data.model.unity.LoginResult
import com.pribenia.sdk.data.repositories.AccountRepository
import com.pribenia.sdk.data.repositories.AccountRepositoryImp
import com.pribenia.sdk.exception.MegaException
import com.pribenia.sdk.presentation.util.OAuthType
import com.pribenia.sdk.presentation.util.TokenType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class GuestLoginUseCase {
    internal val saveLoginResultUseCase by lazy {
        SaveLoginResultUseCase()
    }

    private val rep: AccountRepository by lazy {
        AccountRepositoryImp()
    }
    /**
     * Read from Config on first access, so Config.unityConfig must be set before execute first
     * runs.
     */
    val clientId by lazy {
        Config.unityConfig.clientID
    }

    suspend fun execute(
        tokenType: TokenType, token: String
    ): Flow<Result<GuestResponse>> = flow {
        rep.fetchGuest(clientId,tokenType,token).collect{
            when(it){
                is Result.Success -> {
                    val data = it.data
                    // A Success with null data is emitted as an error with code -1 instead.
                    if(data != null){
                        // Saving comes before the emit, so collectors see the success only after
                        // the result is stored.
                        saveLoginResultUseCase.execute(
                            LoginResult(
                                true,
                                data.token,
                                "",
                                data.guest_account,
                                authKind = OAuthType.GUEST.id
                            )
                        )
                        emit(it)
                    }else{
                        emit(Result.Error(MegaException(-1)))
                    }
                }
                is Result.Error -> emit(it)
                Result.Loading -> emit(it)
                else -> {}
            }
        }
    }
}
