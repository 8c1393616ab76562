/*
 * Serializable request body pairing a guest token with a client ID that defaults to the configured
 * value.
 */
package com.pribenia.sdk.data.model.api.request

import com.pribenia.sdk.config.Config
import kotlinx.serialization.Serializable

@Serializable
data class BindGameIdRequest(
    val guest_token: String = "",
    val client_id: String = Config.unityConfig.clientID,
)
