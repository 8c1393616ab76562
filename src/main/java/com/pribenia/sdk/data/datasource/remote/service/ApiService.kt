/*
 * Declares the Retrofit endpoints for account, login, token, guest and game binding calls. Each
 * one is a suspend function that returns the raw Retrofit Response wrapping an ApiResponse, so
 * callers can read the HTTP status as well as the body. Paths start with a slash and the version
 * constant, so Retrofit resolves them against the host of the base URL and drops any path the base
 * URL has. Some calls also take a header map from the caller, which is sent along with the headers
 * the client's interceptors add.
 */
package com.pribenia.sdk.data.datasource.remote.service

import com.pribenia.sdk.data.model.api.ApiResponse
import com.pribenia.sdk.data.model.api.request.BindGameIdRequest
import com.pribenia.sdk.data.model.api.request.DeleteRequest
import com.pribenia.sdk.data.model.api.request.LoginRequest
import com.pribenia.sdk.data.model.api.request.RegisterRequest
import com.pribenia.sdk.data.model.api.request.ResetPasswordRequest
import com.pribenia.sdk.data.model.api.request.SendVerifyEmailRequest
import com.pribenia.sdk.data.model.api.response.BindAccountResponse
import com.pribenia.sdk.data.model.api.response.BindGameIdResponse
import com.pribenia.sdk.data.model.api.response.GameFunctionResponse
import com.pribenia.sdk.data.model.api.response.GuestResponse
import com.pribenia.sdk.data.model.api.response.IsVerifyAccountResponse
import com.pribenia.sdk.data.model.api.response.RefreshTokenResponse
import com.pribenia.sdk.data.model.api.response.SendVerifyEmailResponse
import com.pribenia.sdk.data.model.api.response.UserResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface ApiService {

    /**
     * version is a compile-time constant so it can be used inside annotation arguments. Changing
     * it moves every path in this interface but not the paths in the other services.
     */
    companion object {
        // api版本
        const val version = "v1"
    }

    // 註冊
    @POST("/${version}/accounts/register")
    suspend fun register(
        @HeaderMap tokenHeader: Map<String, String>,
        @Body body: RegisterRequest
    ): Response<ApiResponse<UserResponse>>

    // O Auth 註冊戶口
    @POST("/${version}/accounts/register-oauth")
    suspend fun oAuthRegister(
        @Body body: RegisterRequest
    ): Response<ApiResponse<UserResponse>>

    // 登入
    @POST("/${version}/users/login")
    suspend fun login(
        @HeaderMap tokenHeader: Map<String, String>,
        @Body body: LoginRequest
    ): Response<ApiResponse<UserResponse>>

    // O Auth 登入戶口
    @POST("/${version}/users/login-oauth")
    suspend fun oAuthLogin(
        @Body body: LoginRequest
    ): Response<ApiResponse<UserResponse>>

    // 刷新 Token
    @POST("/${version}/users/refresh/token")
    suspend fun refreshToken(
        @Header("Authorization") refreshToken: String
    ): Response<ApiResponse<RefreshTokenResponse>>

    // 用户注销
    @HTTP(hasBody = true, method = "DELETE", path = "/${version}/accounts")
    suspend fun deleteAccount(
        @Body body: DeleteRequest
    ): Response<ApiResponse<String>>

    // 重設密碼
    @POST("/${version}/accounts/reset/password")
    suspend fun resetPassword(
        @HeaderMap tokenHeader: Map<String, String>,
        @Body body: ResetPasswordRequest
    ): Response<ApiResponse<String>>

    // 將用戶保留狀態更新為不活動
    @PUT("/${version}/users/deactivate")
    suspend fun deactivate(): Response<ApiResponse<String>>

    // 獲取訪客帳號
    @GET("/${version}/accounts/guest/{clientId}")
    suspend fun getGuestAccount(
        @Path("clientId") clientId: String,
        @HeaderMap tokenHeader: Map<String, String>
    ): Response<ApiResponse<GuestResponse>>

    // 遊戲綁定 ID
    @POST("/${version}/users/game-id/bind")
    suspend fun bindGameId(
        @Body body: BindGameIdRequest
    ): Response<ApiResponse<BindGameIdResponse>>

    // 綁定帳戶
    @POST("/${version}/users/account/bind")
    suspend fun bindAccount(
        @Body body: LoginRequest
    ): Response<ApiResponse<BindAccountResponse>>

    // 發送電子郵件驗證
    @POST("/${version}/accounts/reset/email/verify")
    suspend fun sendVerifyEmail(
        @HeaderMap tokenHeader: Map<String, String>,
        @Body body: SendVerifyEmailRequest
    ): Response<ApiResponse<SendVerifyEmailResponse>>

    // 獲取遊戲的功能
    @GET("/${version}/accounts/functions/games/{client_id}")
    suspend fun gameFunctions(
        @Path("client_id") clientId: String
    ): Response<ApiResponse<GameFunctionResponse>>

    // 验证账户信息
    @GET("/${version}/accounts/game")
    suspend fun isVerifyAccount(): Response<ApiResponse<IsVerifyAccountResponse>>
}
