/*
 * Logs in and, when the returned user has no game id, binds one using the guest token. Everything
 * is exposed as one flow that emits Loading and then a single final Result. Each inner use case
 * flow is reduced to its last value after any leading Loading before the next step is chosen. A
 * takeover request for an account that already has a game id calls logout and emits an error.
 */
package com.pribenia.sdk.domain.usecases.login

import com.pribenia.sdk.data.datasource.remote.Result
import com.pribenia.sdk.data.model.api.response.UserResponse
import com.pribenia.sdk.exception.MegaException
import com.pribenia.sdk.presentation.util.OAuthType
import com.pribenia.sdk.presentation.util.TokenType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.last

class MegaLoginAndBindGameIdUseCase {
    private val loginUseCase: LoginUseCase by lazy { LoginUseCase() }
    private val bindGameIdUseCase: BindGameIdUseCase by lazy { BindGameIdUseCase() }
    private val logoutUseCase: LogoutUseCase by lazy { LogoutUseCase() }

    suspend fun execute(
        account: String,
        password: String,
        token: String,
        guestToken: String = "",
        tokenType: TokenType,
        isTakeover: Boolean = false,
        oAuthType: OAuthType,
    ): Flow<Result<Any?>> = flow {
        emit(Result.Loading)

        val loginFlow = loginUseCase.execute(
            account,
            password,
            token,
            tokenType,
            oAuthType
        )
        // dropWhile skips only leading Loading values, and last() suspends until the login flow
        // completes, throwing if nothing follows them.
        val result = loginFlow
            .dropWhile { it == Result.Loading }
            .last()

        when (result) {
            is Result.Error -> emit(result)
            else -> {
                // Any non-Error result is cast to Success. A null data or user_info gives a null
                // game id, which leads to the bind branch.
                val gameId = (result as Result.Success<UserResponse?>).data?.user_info?.game_id

                if (!gameId.isNullOrEmpty()) {
                    // An account that already has a game id cannot take over the guest account
                    if (isTakeover) {
                        logoutUseCase.execute()
                        emit(Result.Error(MegaException(MegaException.ACCOUNT_ALREADY_BINDING_GAME)))
                    } else {
                        emit(result)
                    }
                } else {
                    // Whether the bind result is Error or Success, it is emitted unchanged as the
                    // final value.
                    val bindGameIdFlow = bindGameIdUseCase.execute(guestToken)
                    val bindResult = bindGameIdFlow
                        .dropWhile { it == Result.Loading }
                        .last()
                    emit(bindResult)
                }
            }
        }
    }
}
