/*
 * Links a Facebook or Google token to the current session and returns the outcome as a flow that
 * emits Loading, then a single final result. A logged-in member is bound directly. A guest or
 * takeover member first logs in with the token; if that login fails, it registers instead, and
 * then binds the saved guest token's game ID. Each private helper reduces a sub use case's flow to
 * its last item after leading Loading values. The saved login result is read before login and
 * written back when a bind attempt fails.
 */
package com.pribenia.sdk.domain.usecases.login

import com.pribenia.sdk.data.datasource.remote.Result
import com.pribenia.sdk.data.model.api.response.BindAccountResponse
import com.pribenia.sdk.data.model.api.response.BindGameIdResponse
import com.pribenia.sdk.data.model.api.response.UserResponse
import com.pribenia.sdk.data.model.unity.LoginResult
import com.pribenia.sdk.domain.usecases.member.BindAccountUseCase
import com.pribenia.sdk.exception.MegaException
import com.pribenia.sdk.presentation.member.root.MemberStatus
import com.pribenia.sdk.presentation.util.OAuthType

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.last

/**
 * 此 Use Case 有三種使用情境
 * 1. 已登入 FB 或 Google 帳號時，將訪客帳號與此帳號綁定，訪客轉正；綁定成功後回傳綁定的資訊。若綁帳失敗回傳綁訂失敗的原因
 * 2. 訪客或登入時沒有帳號，使用 FB 或 Google OAthToken 登入 MEGA
 *      a. 若此帳號已存在 mega server 中則登入；執行綁定遊戲 ID 的動作，若綁定成功，則回傳綁定遊戲 ID 的結果；若此帳號已綁定遊戲 ID 或綁定失敗則回傳失敗原因（保留原本的訪客登入資料）。詳見 [processNoAccountBind] 的邏輯
 *      b. 若登入失敗（此 FB 或 Google 在 MEGA server 上不存在），註冊一個新的 FB 或 Google 帳號到 Mega Server，註冊成功後，直接執行綁定遊戲 ID 的動作並回傳其結果。詳見 [registerAndBindGameId] 的邏輯
 *
 */
class OAuthLoginAndBindAccountUseCase {
    private val bindAccountUseCase by lazy {
        BindAccountUseCase()
    }

    private val bindGameIdUseCase by lazy {
        BindGameIdUseCase()
    }

    /**
     * Internal because execute and processNoAccountBind both read the stored login result through
     * it, for the guest token and for the snapshot.
     */
    internal val getLoginResultUseCase by lazy {
        GetLoginResultUseCase()
    }

    private val loginUseCase by lazy {
        OAuthLoginUseCase()
    }

    private val saveLoginResultUseCase by lazy {
        SaveLoginResultUseCase()
    }

    private val registerUseCase by lazy {
        OAuthRegisterUseCase()
    }

    internal suspend fun bindAccount(
        token: String,
        oAuthType: OAuthType
    ): Result<BindAccountResponse> {
        // Routes the token by type: for Facebook it is sent as account with an empty password, for
        // Google as password with an empty account, and any other type sends both empty. If the
        // flow ends with only Loading items, dropWhile leaves nothing and last() throws
        // NoSuchElementException.
        return bindAccountUseCase.execute(
            account = if (oAuthType == OAuthType.FACEBOOK) {
                token
            } else {
                ""
            },
            password = if (oAuthType == OAuthType.GOOGLE) {
                token
            } else {
                ""
            },
            oAuthType = oAuthType
        )
            .dropWhile { it is Result.Loading }
            .last()
    }

    /**
     * Takes the guest token, not the OAuth token, so the game ID is bound from the guest session.
     */
    private suspend fun bindGameId(token: String): Result<BindGameIdResponse> {
        return bindGameIdUseCase.execute(guestToken = token)
            .dropWhile { it is Result.Loading }
            .last()
    }

    /**
     * Splits the token into account and password the same way as bindAccount.
     */
    private suspend fun login(
        token: String,
        oAuthType: OAuthType
    ): Result<UserResponse> {
        return loginUseCase.execute(
            account = if (oAuthType == OAuthType.FACEBOOK) {
                token
            } else {
                ""
            },
            password = if (oAuthType == OAuthType.GOOGLE) {
                token
            } else {
                ""
            },
            oAuthType = oAuthType
        )
            .dropWhile { it is Result.Loading }
            .last()
    }

    /**
     * Writes back the snapshot taken before login, so the stored result is the pre-login one after
     * a failure. A null snapshot saves nothing and only builds the error.
     */
    private fun onNoAccountBindFail(
        loginResult: LoginResult?,
        exception: MegaException
    ): Result.Error {
        if (loginResult != null) {
            saveLoginResultUseCase.execute(loginResult)
        }
        return Result.Error(exception = exception)
    }

    internal suspend fun processNoAccountBind(
        token: String,
        guestToken: String,
        oAuthType: OAuthType
    ): Result<Any> {
        // Taken before login so that onNoAccountBindFail can restore it.
        val oldLoginResult = getLoginResultUseCase.execute()
        // 以 OAuth token 登入 MEGA
        val loginResult = login(
            token = token,
            oAuthType = oAuthType
        )
        // Any login error, whatever its cause, is treated as an unknown account and falls through
        // to registration.
        if (loginResult is Result.Error) {
            // 失敗
            // 註冊到 MEGA 伺服器
            return registerAndBindGameId(token = token, guestToken = guestToken, oAuthType = oAuthType)
        }
        // A trailing Loading item that is not an Error and not a Success ends here as
        // BINDING_UNKNOWN_ERROR.
        val result = (loginResult as? Result.Success)?.data
            ?: return onNoAccountBindFail(
                loginResult = oldLoginResult,
                exception = MegaException(MegaException.BINDING_UNKNOWN_ERROR)
            )

        // An existing account that already holds a non-blank game ID is refused, so it is not
        // bound to a second game.
        if (result.user_info.game_id.isNotBlank()) {
            return onNoAccountBindFail(
                loginResult = oldLoginResult,
                exception = MegaException(MegaException.ACCOUNT_ALREADY_BINDING_GAME)
            )
        }
        // successfully
        val bindGameIdResult = bindGameId(token = guestToken)
        // The bind error's own exception is dropped and replaced with BINDING_UNKNOWN_ERROR.
        if (bindGameIdResult is Result.Error) {
            // 綁帳失敗
            return onNoAccountBindFail(
                loginResult = oldLoginResult,
                exception = MegaException(MegaException.BINDING_UNKNOWN_ERROR)
            )
        }
        return bindGameIdResult
    }

    private suspend fun register(
        token: String,
        oAuthType: OAuthType
    ): Result<UserResponse> {
        return registerUseCase.execute(
            account = if (oAuthType == OAuthType.FACEBOOK) {
                token
            } else {
                ""
            },
            password = if (oAuthType == OAuthType.GOOGLE) {
                token
            } else {
                ""
            },
            oAuthType = oAuthType
        )
            .dropWhile { it is Result.Loading }
            .last()
    }

    /**
     * Unlike processNoAccountBind, failures here return without restoring the saved login result.
     */
    private suspend fun registerAndBindGameId(
        token: String,
        guestToken: String,
        oAuthType: OAuthType
    ): Result<Any> {
        val registerResult = register(
            token = token,
            oAuthType = oAuthType
        )
        // Returns the registration error unchanged.
        if (registerResult is Result.Error) {
            return registerResult
        }
        // Loading can still be last if it follows a non-Loading item, since dropWhile only drops
        // the leading ones.
        if (registerResult is Result.Loading) {
            return Result.Error(MegaException(MegaException.UNKNOWN))
        }

        val userInfo = (registerResult as? Result.Success)?.data
            ?: return Result.Error(exception = MegaException(-1))

        // Uses isNotEmpty, so a game_id of " " passes here, though isNotBlank rejects it after
        // login; a filled ID returns error code -1.
        if (userInfo.user_info.game_id.isNotEmpty()) {
            return Result.Error(MegaException(-1))
        }

        // 註冊成功
        // 忽略登入結果
        // 綁帳
        return bindGameId(token = guestToken)
    }

    fun execute(
        memberStatus: MemberStatus,
        accessTokenOrIdToken: String,
        oAuthType: OAuthType
    ): Flow<Result<Any>> = flow {
        emit(Result.Loading)
        // The status alone picks the path; oAuthType only shapes the request arguments.
        when (memberStatus) {
            is MemberStatus.LoggedIn -> {
                // 使用者有登入 Google 或 FB 帳號並且已綁定 MEGA 伺服器帳號
                // 執行綁帳的動作
                emit(
                    bindAccount(
                        token = accessTokenOrIdToken,
                        oAuthType = oAuthType
                    )
                )
            }
            is MemberStatus.Guest,
            MemberStatus.Takeover -> {
                // 訪客登入，無 FB 或 Google 帳號
                // 先執行登入的動作
                // 取得之前的 guest token
                val guestToken = getLoginResultUseCase.execute()?.token ?: ""
                // With no saved login result the guest token is "", and that is still passed to
                // bindGameId.
                emit(
                    processNoAccountBind(
                        token = accessTokenOrIdToken,
                        guestToken = guestToken,
                        oAuthType = oAuthType
                    )
                )
            }
        }
    }
}
