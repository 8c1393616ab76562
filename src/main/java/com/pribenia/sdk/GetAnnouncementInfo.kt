/*
 * Fetches announcement info for a locale and forwards it to Unity as JSON, or forwards the error.
 */
package com.pribenia.sdk

import com.pribenia.sdk.data.datasource.remote.Result
import com.pribenia.sdk.data.model.api.response.AnnouncementInfoResponse
import com.pribenia.sdk.domain.usecases.setup.GetAnnouncementInfoUseCase

import kotlinx.serialization.builtins.nullable

suspend fun getAnnouncementInfo(
    locale: String,
) {
    // execute returns a single Result rather than a flow, so no Loading filtering or dispatcher
    // switch happens here.
    GetAnnouncementInfoUseCase()
        .execute(locale)
        .let {
            // The nullable serializer lets null data be encoded as JSON null instead of failing.
            when (it) {
                is Result.Success -> UnityCallbackManager.callbackToUnity(
                    UnityCallbackManager.json.encodeToString(AnnouncementInfoResponse.serializer().nullable, it.data),
                    ""
                )
                // A Loading result is ignored and Unity gets no callback.
                Result.Loading -> {}
                is Result.Error -> UnityCallbackManager.onError(it.exception)
            }
        }
}
