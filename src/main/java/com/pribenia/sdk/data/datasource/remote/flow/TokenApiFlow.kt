/*
 * An Error counts as needing a refresh when its exception reports isTokenExpired. refreshToken
 * runs RefreshTokenUseCase, skips leading Loading values and returns the first other result.
 */
package com.pribenia.sdk.data.datasource.remote.flow

import com.pribenia.sdk.data.datasource.remote.Result
import com.pribenia.sdk.data.model.api.response.RefreshTokenResponse
import com.pribenia.sdk.domain.usecases.until.RefreshTokenUseCase

import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.first

internal interface TokenApiFlow {
    fun needsTokenRefresh(result: Result<*>): Boolean =
        (result is Result.Error && result.exception.isTokenExpired())

    /**
     * first throws NoSuchElementException if the flow completes without a non-Loading value.
     */
    suspend fun refreshToken(): Result<RefreshTokenResponse> =
        RefreshTokenUseCase().execute()
            .dropWhile { it == Result.Loading }
            .first()
}
