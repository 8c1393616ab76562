/*
 * Adds the shared headers to every request before passing it down the chain. These include the
 * device name and install id from DeviceInfoRepository, and a bearer token from the stored login
 * result.
 */
package com.pribenia.sdk.data.datasource.remote.interceptor

import com.pribenia.sdk.SDKManager
import com.pribenia.sdk.data.repositories.DeviceInfoRepository
import com.pribenia.sdk.domain.usecases.login.GetLoginResultUseCase
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 添加请求通用Header及登录Token
 */
class TokenInterceptor : Interceptor {

    val deviceInfoRepository = DeviceInfoRepository(SDKManager.getSafeContext())
    private val loginResultUseCase by lazy { GetLoginResultUseCase() }

    override fun intercept(chain: Interceptor.Chain): Response {

        val request = chain.request()
        val builder = request.newBuilder()
            .addHeader("Content-Type", "application/json")
            .addHeader("Request-Source", "Android")
            .addHeader("horny-truedau", "ZFF3NHc5V2dYY1E=")
            .addHeader("X-Device", deviceInfoRepository.deviceDisplayName)
            .addHeader("X-Device-Id", deviceInfoRepository.installId)

        // A missing login result or a null token gives an empty string, which skips Authorization.
        // A request that already carries Authorization, for example from a Retrofit @Header
        // parameter, keeps its own value.
        val token = loginResultUseCase.execute()?.token ?: ""
        if (token.isNotEmpty() && chain.request().header("Authorization") == null) {
            builder.addHeader("Authorization", "Bearer $token")
        }
        return chain.proceed(builder.build())
    }
}
