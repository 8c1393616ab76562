/*
 * Serializable holder that decodes a payload carrying a single array of URL strings.
 */
package com.pribenia.sdk.data.model.unity

import kotlinx.serialization.Serializable

@Serializable
internal data class AnnouncementUrls(val urls: Array<String>)
