/*
 * Registers an account and then binds a game ID, emitting one Loading followed by a single final
 * Result. It reads the stored login result first to pick a guest token. Registration and binding
 * then run in order, each reduced to its last non-loading result. A failed registration stops the
 * flow. A failed binding either logs out or restores the saved guest login.
 */
package com.pribenia.sdk.domain.usecases.login

import com.pribenia.sdk.data.datasource.remote.Result
import com.pribenia.sdk.data.model.api.response.BindGameIdResponse
import com.pribenia.sdk.exception.MegaException
import com.pribenia.sdk.presentation.util.OAuthType
import com.pribenia.sdk.presentation.util.TokenType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.last

/**
 * 帳號註冊及綁定遊戲ID用例
 */
class RegisterAndBindGameIdUseCase {
    private val loginResultUseCase by lazy { GetLoginResultUseCase() }
    private val registerUseCase by lazy { RegisterUseCase() }
    private val bindGameIdUseCase by lazy { BindGameIdUseCase() }
    private val logoutUseCase by lazy { LogoutUseCase() }
    private val saveLoginResultUseCase by lazy { SaveLoginResultUseCase() }

    /**
     * 執行註冊及綁定遊戲ID用例
     */
    fun execute(
        account: String,
        password: String,
        token: String,
        tokenType: TokenType,
        oAuthType: OAuthType
    ): Flow<Result<BindGameIdResponse>> = flow {
        emit(Result.Loading)

        //取得登入結果
        val loginResult = loginResultUseCase.execute()
        // Only a guest login supplies its token. A null or non-guest result yields an empty
        // string, which later selects the logout branch.
        val userToken =  if (loginResult?.isGuestUser == true) loginResult.token else ""

        //註冊帳號
        val registerResult = registerUseCase.execute(
            account = account,
            password = password,
            token = token,
            tokenType = tokenType,
            oAuthType = oAuthType
        ).dropWhile {
            // Leading Loading values are skipped, and last() keeps only the final outcome.
            it == Result.Loading
        }.last()

        if (registerResult is Result.Error) {
            emit(registerResult)
            // Returning here means binding never runs after a failed registration.
            return@flow
        }

        //綁定遊戲ID
        val bindGameIdResult = bindGameIdUseCase.execute(
            guestToken = userToken
        ).dropWhile {
            it == Result.Loading
        }.last()

        if (bindGameIdResult is Result.Error) {
            if (userToken.isBlank()) {
                //沒用遊客登入，註冊完要做登出
                logoutUseCase.execute()
                emit(Result.Error(MegaException(MegaException.ERROR_TRY_RELOGIN)))
            } else {
                //有用遊客登入，還原回原本結果
                saveLoginResultUseCase.execute(loginResult!!)
                emit(Result.Error(MegaException(MegaException.ACCOUNT_ALREADY_BINDING_GAME)))
            }
        } else {
            emit(bindGameIdResult)
        }
    }
}
