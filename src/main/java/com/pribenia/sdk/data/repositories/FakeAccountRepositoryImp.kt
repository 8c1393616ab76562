/*
 * Stands in for the account repository with canned network results instead of real calls.
 * fetchGuest hands MegaApiFlow a request lambda that yields an HTTP 502 error. fetchRefreshToken
 * hands it a lambda that yields a successful HTTP response whose body holds an ApiResult with code
 * 311 and a null first field. Both go through the same apiFlow wrapper that HomeRepository and
 * IAPRepository use, so what MegaApiFlow does with failing and successful responses is what
 * callers of these two methods observe.
 */
package com.pribenia.sdk.data.repositories

import com.pribenia.sdk.data.datasource.local.AccountLocalDataSource
import com.pribenia.sdk.data.datasource.remote.AccountRemoteDataSource
import com.pribenia.sdk.data.datasource.remote.Result
import com.pribenia.sdk.data.datasource.remote.flow.MegaApiFlow
import com.pribenia.sdk.data.model.api.ApiResponse
import com.pribenia.sdk.data.model.api.ApiResult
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

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.ResponseBody.Companion.toResponseBody

import retrofit2.Response

/**
 * Each collaborator defaults to a new instance, so the class can be created with no arguments
 * wherever an AccountRepository is expected.
 */
internal class FakeAccountRepositoryImp(
    private val remoteSource: AccountRemoteDataSource = AccountRemoteDataSource(),
    private val localSource: AccountLocalDataSource = AccountLocalDataSource(),
    private val apiFlow: MegaApiFlow = MegaApiFlow()
): AccountRepository {
    override suspend fun fetchBindAccount(
        type: OAuthType,
        clientId: String,
        account: String,
        password: String
    ): Flow<Result<BindAccountResponse>> {
        TODO("Not yet implemented")
    }

    override suspend fun fetchBindGameId(guestToken: String): Flow<Result<BindGameIdResponse>> {
        TODO("Not yet implemented")
    }

    override suspend fun fetchCheckToken(): Flow<Result<IsVerifyAccountResponse>> {
        TODO("Not yet implemented")
    }

    override suspend fun fetchDeactivate(): Flow<Result<String>> {
        TODO("Not yet implemented")
    }

    override suspend fun fetchDeleteAccount(user_id: String) {
        TODO("Not yet implemented")
    }

    override suspend fun fetchGuest(
        clientId: String,
        tokenType: TokenType,
        token: String
    ): Flow<Result<GuestResponse>> {
        // Retrofit's Response.error only accepts codes of 400 and above, so 502 is valid here. The
        // error body is the text Bad Gateway tagged with the application/json media type. apiFlow
        // is called with its default value for isNeedRefreshToken.
        return apiFlow.apiFlow {
            Response.error(502, "Bad Gateway".toResponseBody("application/json".toMediaTypeOrNull()))
        }
    }

    override suspend fun fetchLogin(
        type: OAuthType,
        clientId: String,
        account: String,
        password: String,
        tokenType: TokenType,
        token: String
    ): Flow<Result<UserResponse>>  {
        TODO("Not yet implemented")
    }

    override suspend fun fetchOAuthLogin(
        type: OAuthType,
        clientId: String,
        account: String,
        password: String
    ): Flow<Result<UserResponse>>  {
        TODO("Not yet implemented")
    }

    override suspend fun fetchOAuthRegister(
        type: OAuthType,
        clientId: String,
        account: String,
        password: String
    ): Flow<Result<UserResponse>>  {
        TODO("Not yet implemented")
    }

    override suspend fun fetchRefreshToken(refreshToken: String): Flow<Result<RefreshTokenResponse>> {
        // This call passes isNeedRefreshToken = false explicitly, while fetchGuest takes apiFlow's
        // default. Response.success yields an HTTP 200 response, so the transport layer looks
        // successful while the ApiResponse body carries a null first field and ApiResult(311,
        // "Fake Response").
        return apiFlow.apiFlow (
            isNeedRefreshToken = false,
            apiRequest = {
                val result = ApiResult(311, "Fake Response")
                Response.success(
                    ApiResponse(
                        null,
                        result
                    )
                )
            }
        )
    }

    override suspend fun fetchRegister(
        type: OAuthType,
        clientId: String,
        account: String,
        password: String,
        tokenType: TokenType,
        token: String
    ): Flow<Result<UserResponse>> {
        return apiFlow.apiFlow { TODO("Not yet implemented") }
    }

    override suspend fun fetchResetPassword(
        verifyCode: String,
        password: String,
        tokenType: TokenType,
        token: String
    ): Flow<Result<String>> {
        TODO("Not yet implemented")
    }

    override suspend fun fetchSendVerifyEmail(
        email: String,
        language: Int,
        platform: Int,
        tokenType: TokenType,
        token: String
    ): Flow<Result<SendVerifyEmailResponse>> {
        TODO("Not yet implemented")
    }

    override fun getLoginResult(): LoginResult? {
        TODO("Not yet implemented")
    }

    override fun getUserEmail(): String {
        TODO("Not yet implemented")
    }

    override fun logout() {
        TODO("Not yet implemented")
    }

    override fun saveLoginResult(loginResult: LoginResult) {
        TODO("Not yet implemented")
    }

    override fun saveUserEmail(email: String) {
        TODO("Not yet implemented")
    }
}
