/*
 * Fetches announcement data for one game. gameId and the integer language code go in the query
 * string, and the path uses this interface's own version constant.
 */
package com.pribenia.sdk.data.datasource.remote.service

import com.pribenia.sdk.data.model.api.ApiResponse
import com.pribenia.sdk.data.model.api.response.AnnouncementInfoResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface NewsApiService {

    companion object {
        // api版本
        const val version = "v1"
    }

    // 獲取公告訊息
    @GET("/${version}/gamedata/news/publish-time")
    suspend fun getAnnouncementInfo(
        @Query("game_id") gameId: String,
        @Query("language") language: Int
    ): Response<ApiResponse<AnnouncementInfoResponse>>
}
