/*
 * Exposes two platform lookups, announcement info and game functions, as flows of Result. Each
 * method passes a lambda that calls PlatformRemoteDataSource to MegaApiFlow.apiFlow, which builds
 * the returned flow. The two collaborators come in through the constructor and are shared by both
 * methods.
 */
package com.pribenia.sdk.data.repositories

import com.pribenia.sdk.config.Config
import com.pribenia.sdk.data.datasource.remote.PlatformRemoteDataSource
import com.pribenia.sdk.data.datasource.remote.Result
import com.pribenia.sdk.data.datasource.remote.flow.MegaApiFlow
import com.pribenia.sdk.data.model.api.response.AnnouncementInfoResponse
import com.pribenia.sdk.data.model.api.response.GameFunctionResponse

import kotlinx.coroutines.flow.Flow

/**
 * The default arguments build new collaborator instances for each repository, so callers can pass
 * their own instances in their place.
 */
internal class PlatformRepository constructor(
    private val remoteSource: PlatformRemoteDataSource = PlatformRemoteDataSource(),
    private val apiFlow: MegaApiFlow = MegaApiFlow(),
) {

    /**
     * The gameID default is read from Config.unityConfig each time the method is called without
     * it, so a later config change is picked up by the next call.
     */
    suspend fun fetchAnnouncementInfo(
        gameID: String = Config.unityConfig.gameID,
        language: Int,
    ): Flow<Result<AnnouncementInfoResponse>> {
        return apiFlow.apiFlow {
            remoteSource.fetchAnnouncementInfo(gameID, language)
        }
    }

    suspend fun fetchGameFunctions(clientId: String): Flow<Result<GameFunctionResponse>> {
        return apiFlow.apiFlow {
            remoteSource.fetchGameFunctions(clientId)
        }
    }
}
