/*
 * Exposes ApiService account endpoints as suspend calls that return the raw Retrofit Response, so
 * callers must check the status and body themselves. The service comes from the getApiService
 * lambda, which is invoked once per request; with the default lambda, each request builds a new
 * Retrofit client through API. Guest, register, login, password reset and email verification also
 * build a header map from a token type and token through one shared GetTokenHeaderMapUseCase. The
 * other calls pass only their body or arguments.
 */
package com.pribenia.sdk.data.datasource.remote

import com.pribenia.sdk.data.datasource.remote.service.ApiService
import com.pribenia.sdk.data.model.api.ApiResponse
import com.pribenia.sdk.data.model.api.request.BindGameIdRequest
import com.pribenia.sdk.data.model.api.request.DeleteRequest
import com.pribenia.sdk.data.model.api.request.LoginRequest
import com.pribenia.sdk.data.model.api.request.RegisterRequest
import com.pribenia.sdk.data.model.api.request.ResetPasswordRequest
import com.pribenia.sdk.data.model.api.request.SendVerifyEmailRequest
import com.pribenia.sdk.data.model.api.response.BindAccountResponse
import com.pribenia.sdk.data.model.api.response.BindGameIdResponse
import com.pribenia.sdk.data.model.api.response.GuestResponse
import com.pribenia.sdk.data.model.api.response.IsVerifyAccountResponse
import com.pribenia.sdk.data.model.api.response.RefreshTokenResponse
import com.pribenia.sdk.data.model.api.response.SendVerifyEmailResponse
import com.pribenia.sdk.data.model.api.response.UserResponse
import com.pribenia.sdk.domain.usecases.login.GetTokenHeaderMapUseCase
import com.pribenia.sdk.presentation.util.TokenType
import retrofit2.Response

/**
 * Passing a different lambda lets a caller replace the service, for example with a fake, without
 * touching API.
 */
internal class AccountRemoteDataSource(
    private val getApiService: () -> ApiService = { API.getApiService() }
) {

    // Created on first use, then reused by every header-building method of this instance.
    private val getTokenHeaderMapUseCase: GetTokenHeaderMapUseCase by lazy {
        GetTokenHeaderMapUseCase()
    }

    suspend fun fetchCheckToken(): Response<ApiResponse<IsVerifyAccountResponse>> {
        return getApiService().isVerifyAccount()
    }

    suspend fun fetchGuestAccount(
        clientId: String,
        tokenType: TokenType,
        token: String
    ): Response<ApiResponse<GuestResponse>> {
        // execute turns the token type and token into a header map for this single request; the
        // same two arguments drive every other header-building method here.
        val tokenHeaderMap = getTokenHeaderMapUseCase.execute(tokenType, token)
        return getApiService().getGuestAccount(clientId, tokenHeaderMap)
    }

    suspend fun fetchRegister(
        body: RegisterRequest,
        tokenType: TokenType,
        token: String
    ): Response<ApiResponse<UserResponse>> {
        val tokenHeaderMap = getTokenHeaderMapUseCase.execute(tokenType, token)
        return getApiService().register(tokenHeaderMap, body)
    }

    suspend fun fetchBindAccount(body: LoginRequest): Response<ApiResponse<BindAccountResponse>> {
        return getApiService().bindAccount(body)
    }

    suspend fun fetchLogin(
        body: LoginRequest,
        tokenType: TokenType,
        token: String
    ): Response<ApiResponse<UserResponse>> {
        val tokenHeaderMap = getTokenHeaderMapUseCase.execute(tokenType, token)
        // Argument order follows ApiService: the header map comes first, then the body, whereas
        // getGuestAccount takes clientId before the map.
        return getApiService().login(tokenHeaderMap, body)
    }

    suspend fun fetchDeactivate(): Response<ApiResponse<String>> {
        // Nothing is passed from here, so the request carries only what ApiService declares and
        // what the client's interceptors add.
        return getApiService().deactivate()
    }

    suspend fun fetchOAuthLogin(
        body: LoginRequest
    ): Response<ApiResponse<UserResponse>> {
        return getApiService().oAuthLogin(body)
    }

    suspend fun fetchOAuthRegister(
        body: RegisterRequest
    ): Response<ApiResponse<UserResponse>> {
        return getApiService().oAuthRegister(body)
    }

    suspend fun fetchBindGameId(body: BindGameIdRequest): Response<ApiResponse<BindGameIdResponse>> {
        return getApiService().bindGameId(body)
    }

    suspend fun fetchDeleteAccount(body: DeleteRequest): Response<ApiResponse<String>> {
        return getApiService().deleteAccount(body)
    }

    suspend fun fetchResetPassword(
        body: ResetPasswordRequest,
        tokenType: TokenType,
        token: String
    ): Response<ApiResponse<String>> {
        val tokenHeaderMap = getTokenHeaderMapUseCase.execute(tokenType, token)
        return getApiService().resetPassword(tokenHeaderMap, body)
    }

    suspend fun fetchVerifyEmail(
        body: SendVerifyEmailRequest,
        tokenType: TokenType,
        token: String
    ): Response<ApiResponse<SendVerifyEmailResponse>> {
        val tokenHeaderMap = getTokenHeaderMapUseCase.execute(tokenType, token)
        return getApiService().sendVerifyEmail(tokenHeaderMap, body)
    }

    suspend fun fetchRefreshToken(
        refreshToken: String
    ): Response<ApiResponse<RefreshTokenResponse>> {
        // Only the refresh token string is sent, and no header map is built, so this call needs no
        // tokenType.
        return getApiService().refreshToken(refreshToken)
    }

}
