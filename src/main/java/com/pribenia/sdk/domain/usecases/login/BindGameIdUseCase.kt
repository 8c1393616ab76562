/*
 * Binds a guest token to a game ID by relaying the repository's flow. On success with data, it
 * saves the returned game ID and tokens as the login result before emitting. On any error, it logs
 * out and emits a relogin error instead. The returned flow is cold, so nothing runs until it is
 * collected.
 */
package com.pribenia.sdk.domain.usecases.login

import com.pribenia.sdk.data.datasource.remote.Result
import com.pribenia.sdk.data.model.api.response.BindGameIdResponse
import com.pribenia.sdk.data.repositories.AccountRepository
import com.pribenia.sdk.data.repositories.AccountRepositoryImp
import com.pribenia.sdk.exception.MegaException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class BindGameIdUseCase {
    val rep: AccountRepository by lazy {
        AccountRepositoryImp()
    }

    private val updateGameIdLoginResultUseCase: UpdateGameIdLoginResultUseCase by lazy {
        UpdateGameIdLoginResultUseCase()
    }

    private val logoutUseCase: LogoutUseCase by lazy {
        LogoutUseCase()
    }

    fun execute(guestToken: String): Flow<Result<BindGameIdResponse>> = flow {
        rep.fetchBindGameId(guestToken).collect {
            when (it) {
                is Result.Error -> {
                    // Logout finishes before the error is emitted, and the repository's own error
                    // details are replaced by ERROR_TRY_RELOGIN.
                    logoutUseCase.execute()
                    emit(Result.Error(MegaException(MegaException.ERROR_TRY_RELOGIN)))
                }

                Result.Loading -> {
                    emit(it)
                }

                is Result.Success -> {
                    // A success without data becomes an error with code -1, and no login state is
                    // updated.
                    if (it.data != null) {
                        val data = it.data
                        updateGameIdLoginResultUseCase.execute(
                            data.game_id,
                            data.token,
                            data.refresh_token
                        )
                        emit(it)
                    } else {
                        emit(Result.Error(MegaException(-1)))
                    }
                }
            }
        }
    }
}
