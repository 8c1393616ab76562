/*
 * Serializable model mapping the JSON key "store_code" onto the storeCode property.
 */
package com.pribenia.sdk.data.model.unity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class ChannelInfo(
    @SerialName("store_code")
    val storeCode: String
)
