/*
 * Sends service reports. fetchCreateServiceReport packs the report fields into a
 * ServiceReportRequest, posts it through PlatformRemoteDataSource, and returns the
 * Flow<Result<String>> that MegaApiFlow builds around that call.
 */
package com.pribenia.sdk.data.repositories

import com.pribenia.sdk.data.datasource.remote.PlatformRemoteDataSource
import com.pribenia.sdk.data.datasource.remote.Result
import com.pribenia.sdk.data.datasource.remote.flow.MegaApiFlow
import com.pribenia.sdk.data.model.api.request.ServiceReportRequest
import com.pribenia.sdk.presentation.util.TokenType

import kotlinx.coroutines.flow.Flow

internal class HomeRepository (
    private val remoteSource: PlatformRemoteDataSource = PlatformRemoteDataSource(),
    private val apiFlow: MegaApiFlow = MegaApiFlow()
) {

    suspend fun fetchCreateServiceReport(
        attachments: List<String>,
        description: String,
        email: String,
        extensions: List<String>,
        gameName: String,
        gameServer: String,
        gameUid: String,
        type: Int,
        token: String,
        tokenType: TokenType
    ): Flow<Result<String>>  {
        return apiFlow.apiFlow{
            // ServiceReportRequest.create takes its eight fields by position, so their order here
            // must match its parameter list. The token and its type are not part of the request
            // object; they go to postServiceReport as separate arguments.
            remoteSource.postServiceReport(
                ServiceReportRequest.create(attachments, description, email, extensions, gameName, gameServer, gameUid, type),
                tokenType,
                token
            )
        }
    }

}
