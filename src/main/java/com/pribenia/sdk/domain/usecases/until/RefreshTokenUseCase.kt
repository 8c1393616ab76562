/*
 * Renews the session token using the stored refresh token and turns the outcome into a flow of
 * results. The stored login result supplies the refresh token, and the repository performs the
 * request. UpdateTokenUseCase saves the new tokens on success. LogoutUseCase runs on any failure.
 */
package com.pribenia.sdk.domain.usecases.until

import com.pribenia.sdk.data.datasource.remote.Result
import com.pribenia.sdk.data.model.api.response.RefreshTokenResponse
import com.pribenia.sdk.data.repositories.AccountRepository
import com.pribenia.sdk.data.repositories.AccountRepositoryImp
import com.pribenia.sdk.domain.usecases.login.GetLoginResultUseCase
import com.pribenia.sdk.domain.usecases.login.LogoutUseCase
import com.pribenia.sdk.exception.MegaException

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow

class RefreshTokenUseCase {

    private val rep : AccountRepository by lazy { AccountRepositoryImp() }
    private val getLoginResultUseCase : GetLoginResultUseCase by lazy { GetLoginResultUseCase() }
    private val updateTokenUseCase : UpdateTokenUseCase by lazy { UpdateTokenUseCase() }
    private val logoutUseCase : LogoutUseCase by lazy { LogoutUseCase() }

    suspend fun execute(): Flow<Result<RefreshTokenResponse>> = flow {

        // If there is no stored login or it lacks a refresh token, the flow emits NOT_LOGIN once
        // and makes no request.
        val refreshToken = getLoginResultUseCase.execute()?.refreshToken
        if (refreshToken == null) {
            emit(Result.Error(MegaException(MegaException.NOT_LOGIN)))
            return@flow
        }
        rep.fetchRefreshToken(refreshToken).collect {

            when (it) {
                is Result.Error -> {
                    // The repository's own error is not passed on; callers only see
                    // REFRESH_TOKEN_FAIL after the logout.
                    emitRefreshTokenFail()
                }
                Result.Loading -> emit(it)
                is Result.Success -> {
                    val response = it.data
                    if (response == null) {
                        emitRefreshTokenFail()
                        // This ends handling of this item only; collection of the repository flow
                        // continues.
                        return@collect
                    }

                    // The new tokens are saved before the success is emitted, so a collector that
                    // reacts to it already finds them stored.
                    updateTokenUseCase.execute(
                        refreshToken = response.refresh_token,
                        token = response.token
                    )

                    emit(it)
                }
            }
        }
    }

    /**
     * Logs the user out first, then emits the failure, so a collector sees the error only after
     * the logout.
     */
    private suspend fun FlowCollector<Result<RefreshTokenResponse>>.emitRefreshTokenFail() {
        logoutUseCase.execute()
        emit(Result.Error(MegaException(MegaException.REFRESH_TOKEN_FAIL)))
    }
}
