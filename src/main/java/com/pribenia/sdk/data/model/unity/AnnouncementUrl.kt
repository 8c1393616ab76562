/*
 * Holds a serializable URL and builds announcement paths from host, locale and Unity config.
 */
package com.pribenia.sdk.data.model.unity

import com.pribenia.sdk.config.Config
import kotlinx.serialization.Serializable

@Serializable
data class AnnouncementUrl(
    val url: String
) {
    companion object {
        fun getAnnouncementUrl(host: String, locale: String): String {
            // Host "h" and locale "en" give "h/en/<gameName>/<gameID>"; a trailing slash on host
            // doubles the separator.
            return "$host/$locale/${Config.unityConfig.gameName}/${Config.unityConfig.gameID}"
        }
    }
}
