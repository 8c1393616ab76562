/*
 * Sends in-app purchase order creation to RechargeApiService, fetching the service through a
 * lambda on each call; the default lambda builds a fresh client for recharge_host.
 */
package com.pribenia.sdk.data.datasource.remote

import com.pribenia.sdk.data.datasource.remote.service.RechargeApiService
import com.pribenia.sdk.data.model.api.ApiResponse
import com.pribenia.sdk.data.model.api.request.CreateOrderRequest
import retrofit2.Response

internal class IAPRemoteDataSource(
    private val getApiService: () -> RechargeApiService = { API.getRechargeApiService() }
) {
    suspend fun fetchCreateOrder(body: CreateOrderRequest): Response<ApiResponse<String>> {
        return getApiService().createOrder(body)
    }
}
