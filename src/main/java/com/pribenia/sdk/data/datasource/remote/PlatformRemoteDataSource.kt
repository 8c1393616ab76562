/*
 * Groups three platform calls, each sent through a different service: game functions through
 * ApiService, service reports through HomeApiService and announcements through NewsApiService,
 * each on its own host configured in API. Every service is obtained from its lambda at call time,
 * so with the defaults each request builds a new client. Only postServiceReport builds a token
 * header map.
 */
package com.pribenia.sdk.data.datasource.remote

import com.pribenia.sdk.data.datasource.remote.service.ApiService
import com.pribenia.sdk.data.datasource.remote.service.HomeApiService
import com.pribenia.sdk.data.datasource.remote.service.NewsApiService
import com.pribenia.sdk.data.model.api.ApiResponse
import com.pribenia.sdk.data.model.api.request.ServiceReportRequest
import com.pribenia.sdk.data.model.api.response.AnnouncementInfoResponse
import com.pribenia.sdk.data.model.api.response.GameFunctionResponse
import com.pribenia.sdk.domain.usecases.login.GetTokenHeaderMapUseCase
import com.pribenia.sdk.presentation.util.TokenType
import retrofit2.Response

internal class PlatformRemoteDataSource(
    private val getApiService: () -> ApiService = { API.getApiService() },
    private val newsApiService: () -> NewsApiService = { API.getNewsApiService() },
    private val homeApiService: () -> HomeApiService = { API.getHomeApiService() }
) {

    private val getTokenHeaderMapUseCase: GetTokenHeaderMapUseCase by lazy {
        GetTokenHeaderMapUseCase()
    }

    suspend fun fetchGameFunctions(clientId: String): Response<ApiResponse<GameFunctionResponse>> {
        return getApiService().gameFunctions(clientId)
    }

    suspend fun postServiceReport(
        request: ServiceReportRequest,
        tokenType: TokenType,
        token: String,
    ): Response<ApiResponse<String>> {
        val tokenHeaderMap = getTokenHeaderMapUseCase.execute(tokenType, token)
        // In this HomeApiService call the request goes first and the header map second.
        return homeApiService().postServiceReport(request, tokenHeaderMap)
    }

    suspend fun fetchAnnouncementInfo(
        gameId: String,
        language: Int
    ): Response<ApiResponse<AnnouncementInfoResponse>> {
        // language is passed through unchanged as an integer code.
        return newsApiService().getAnnouncementInfo(gameId, language)
    }
}
