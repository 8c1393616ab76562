/*
 * Declares the single report endpoint. It posts a ServiceReportRequest with caller-supplied
 * headers, and its path carries no version prefix, unlike the other services.
 */
package com.pribenia.sdk.data.datasource.remote.service

import com.pribenia.sdk.data.model.api.ApiResponse
import com.pribenia.sdk.data.model.api.request.ServiceReportRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST

interface HomeApiService {

    // 用戶舉報
    @POST("/api/horny/reports")
    suspend fun postServiceReport(
        @Body body: ServiceReportRequest,
        @HeaderMap tokenHeader: Map<String, String>
    ): Response<ApiResponse<String>>
}
