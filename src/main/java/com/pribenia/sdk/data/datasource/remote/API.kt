/*
 * Builds Retrofit service proxies for the SDK's four backend hosts, which are read from
 * Config.apiConfig. Each public getter goes through createRetrofitClient and then
 * createOkHttpClient, so every call yields a fresh OkHttpClient and Retrofit instance, and nothing
 * is cached between calls. All four getters attach the same pair of interceptors, a user-agent one
 * built from SDKManager.getSafeContext() and a TokenInterceptor, and all parse bodies with
 * JSON.ignoreJson.
 */
package com.pribenia.sdk.data.datasource.remote

import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import com.pribenia.sdk.SDKManager
import com.pribenia.sdk.config.Config
import com.pribenia.sdk.config.JSON
import com.pribenia.sdk.data.datasource.remote.interceptor.RobustUserAgentInterceptor
import com.pribenia.sdk.data.datasource.remote.interceptor.TokenInterceptor
import com.pribenia.sdk.data.datasource.remote.service.ApiService
import com.pribenia.sdk.data.datasource.remote.service.HomeApiService
import com.pribenia.sdk.data.datasource.remote.service.NewsApiService
import com.pribenia.sdk.data.datasource.remote.service.RechargeApiService
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit

internal object API {

    private fun createOkHttpClient(vararg interceptors: Interceptor): OkHttpClient {
        // The logging interceptor is built but never attached to the client.
        val httpLoggingInterceptor = HttpLoggingInterceptor().apply {
            level = HttpLoggingInterceptor.Level.BODY
        }
        return OkHttpClient.Builder().apply {
            // Interceptors are added in argument order, and OkHttp runs application interceptors
            // in that order, so the user-agent interceptor sees each request before
            // TokenInterceptor does.
            interceptors.forEach { interceptor ->
                addInterceptor(interceptor)
            }
            // callTimeout caps the whole call at 30 seconds, covering connect, redirects and
            // reading the body; readTimeout applies to each individual socket read.
            callTimeout(30, TimeUnit.SECONDS)
            readTimeout(30, TimeUnit.SECONDS)
        }.build()
    }

    private fun createRetrofitClient(
        baseUrl: String,
        vararg interceptors: Interceptor
    ): Retrofit {
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(
                JSON.ignoreJson.asConverterFactory(
                    "application/json".toMediaType()
                )
            )
            .client(createOkHttpClient(*interceptors))
            .build()
    }

    fun getApiService(): ApiService {
        // The four getters differ only in base URL and service interface: host here, then
        // serviceHost, publishHost and recharge_host below.
        return createRetrofitClient(
            baseUrl = Config.apiConfig.host,
            RobustUserAgentInterceptor(context = SDKManager.getSafeContext()),
            TokenInterceptor(),
        )
            .create(ApiService::class.java)
    }

    fun getHomeApiService(): HomeApiService {
        return createRetrofitClient(
            baseUrl = Config.apiConfig.serviceHost,
            RobustUserAgentInterceptor(context = SDKManager.getSafeContext()),
            TokenInterceptor()
        ).create(HomeApiService::class.java)
    }

    fun getNewsApiService(): NewsApiService {
        return createRetrofitClient(
            baseUrl = Config.apiConfig.publishHost,
            RobustUserAgentInterceptor(context = SDKManager.getSafeContext()),
            TokenInterceptor()
        ).create(NewsApiService::class.java)
    }

    fun getRechargeApiService(): RechargeApiService {
        return createRetrofitClient(
            baseUrl = Config.apiConfig.recharge_host,
            RobustUserAgentInterceptor(context = SDKManager.getSafeContext()),
            TokenInterceptor()
        ).create(RechargeApiService::class.java)
    }
}
