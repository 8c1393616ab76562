/*
 * Collects the refresh-token flow to its end, and sends Unity a success response only if
 * collection returns without throwing.
 */
package com.pribenia.sdk

import com.pribenia.sdk.domain.usecases.until.RefreshTokenUseCase

internal suspend fun refreshToken() {
  RefreshTokenUseCase().execute().collect(RefreshTokenCollector)
  UnityCallbackManager.onSuccess()
}
