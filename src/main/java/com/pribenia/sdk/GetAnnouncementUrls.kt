/*
 * Sends Unity AnnouncementUrls JSON built by Config.getAnnouncementUrls from the locale and two
 * fixed strings.
 */
package com.pribenia.sdk

import com.pribenia.sdk.config.Config
import com.pribenia.sdk.data.model.unity.AnnouncementUrls

suspend fun getAnnouncementUrls(
    locale: String,
) {
    // There is no result or error branch, so this success-style callback with an empty second
    // argument is the only one sent.
    UnityCallbackManager.callbackToUnity(
        UnityCallbackManager.json.encodeToString(
            AnnouncementUrls.serializer(),
            AnnouncementUrls(
                Config.getAnnouncementUrls(
                    locale,
                    "orisries",
                    "game"
                )
            )
        ),
        ""
    )
}
