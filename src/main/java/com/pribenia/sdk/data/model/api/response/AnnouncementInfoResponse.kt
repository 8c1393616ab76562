/*
 * Holds an announcement's publish_time, read from JSON as a Long.
 */
package com.pribenia.sdk.data.model.api.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AnnouncementInfoResponse(
    @SerialName("publish_time")
    val publishTime: Long
)
