/*
 * Builds the announcement URL for a locale from the configured newHost and sends it to Unity as
 * AnnouncementUrl JSON, with no error path.
 */
package com.pribenia.sdk

import com.pribenia.sdk.config.Config
import com.pribenia.sdk.data.model.unity.AnnouncementUrl

suspend fun getAnnouncementUrl(
    locale: String,
) {
    UnityCallbackManager.callbackToUnity(
        UnityCallbackManager.json.encodeToString(
            AnnouncementUrl.serializer(),
            AnnouncementUrl(AnnouncementUrl.getAnnouncementUrl(Config.apiConfig.newHost, locale))
        ),
        ""
    )
}
