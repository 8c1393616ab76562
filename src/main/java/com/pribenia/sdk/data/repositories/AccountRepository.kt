/*
 * Declares the account operations: guest access, credential and OAuth login or registration,
 * account and game id binding, email verification, password reset, token check and refresh,
 * deactivation and deletion. Every suspend function except fetchDeleteAccount returns a Flow of
 * Result wrapping a response type, so callers collect the flow to get success or failure. Local
 * state is handled by plain functions that save and read the user email and the last LoginResult,
 * plus logout. Several calls take a TokenType with a token string, so the caller must supply both
 * together.
 */
package com.pribenia.sdk.data.repositories

import com.pribenia.sdk.data.datasource.remote.Result
import com.pribenia.sdk.data.model.api.response.BindAccountResponse
import com.pribenia.sdk.data.model.api.response.BindGameIdResponse
import com.pribenia.sdk.data.model.api.response.GuestResponse
import com.pribenia.sdk.data.model.api.response.IsVerifyAccountResponse
import com.pribenia.sdk.data.model.api.response.RefreshTokenResponse
import com.pribenia.sdk.data.model.api.response.SendVerifyEmailResponse
import com.pribenia.sdk.data.model.api.response.UserResponse
import com.pribenia.sdk.data.model.unity.LoginResult
import com.pribenia.sdk.presentation.util.OAuthType
import com.pribenia.sdk.presentation.util.TokenType

import kotlinx.coroutines.flow.Flow

interface AccountRepository {
    fun getUserEmail(): String
    /**
     * Takes a client id plus a token and its TokenType, as fetchRegister, fetchLogin,
     * fetchSendVerifyEmail and fetchResetPassword also do.
     */
    suspend fun fetchGuest(clientId: String, tokenType: TokenType, token: String): Flow<Result<GuestResponse>>
    suspend fun fetchBindAccount(
        type: OAuthType,
        clientId: String,
        account: String,
        password: String,
    ): Flow<Result<BindAccountResponse>>

    suspend fun fetchBindGameId(guestToken: String): Flow<Result<BindGameIdResponse>>

    /**
     * Unlike fetchOAuthRegister, this takes a tokenType and token on top of the same type, client
     * id, account and password.
     */
    suspend fun fetchRegister(
        type: OAuthType,
        clientId: String,
        account: String,
        password: String,
        tokenType: TokenType,
        token: String,
    ): Flow<Result<UserResponse>>

    /**
     * Unlike fetchOAuthLogin, this takes a tokenType and token on top of the same type, client id,
     * account and password.
     */
    suspend fun fetchLogin(
        type: OAuthType,
        clientId: String,
        account: String,
        password: String,
        tokenType: TokenType,
        token: String,
    ): Flow<Result<UserResponse>>

    /**
     * Returns no Flow, so callers receive no Result from deletion.
     */
    suspend fun fetchDeleteAccount(user_id: String)
    suspend fun fetchDeactivate(): Flow<Result<String>>
    suspend fun fetchOAuthLogin(
        type: OAuthType,
        clientId: String,
        account: String,
        password: String
    ): Flow<Result<UserResponse>>

    suspend fun fetchOAuthRegister(
        type: OAuthType,
        clientId: String,
        account: String,
        password: String
    ): Flow<Result<UserResponse>>

    suspend fun fetchSendVerifyEmail(email: String, language: Int, platform: Int, tokenType: TokenType, token: String): Flow<Result<SendVerifyEmailResponse>>
    suspend fun fetchResetPassword(verifyCode: String, password: String, tokenType: TokenType, token: String): Flow<Result<String>>
    /**
     * Takes no arguments, whereas fetchRefreshToken needs the refresh token passed in.
     */
    suspend fun fetchCheckToken(): Flow<Result<IsVerifyAccountResponse>>

    suspend fun fetchRefreshToken(refreshToken: String): Flow<Result<RefreshTokenResponse>>
    /**
     * Counterpart of getUserEmail, which returns a non-null String.
     */
    fun saveUserEmail(email: String)
    fun saveLoginResult(loginResult: LoginResult)
    /**
     * Null when no login result was saved.
     */
    fun getLoginResult(): LoginResult?
    fun logout()
}
