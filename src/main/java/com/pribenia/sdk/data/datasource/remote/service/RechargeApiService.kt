/*
 * Declares order creation, posting a CreateOrderRequest body and returning the raw Response so
 * callers can check both the HTTP status and the ApiResponse.
 */
package com.pribenia.sdk.data.datasource.remote.service

import com.pribenia.sdk.data.model.api.ApiResponse
import com.pribenia.sdk.data.model.api.request.CreateOrderRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface RechargeApiService {
    companion object {
        // api版本
        const val version = "v1"
    }

    // 建立充值訂單
    @POST("/${version}/games/orders")
    suspend fun createOrder(
        @Body body: CreateOrderRequest
    ): Response<ApiResponse<String>>
}
