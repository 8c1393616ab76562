/*
 * Serializable delete request; client_id defaults to Config.unityConfig.clientID, evaluated at
 * each construction.
 */
package com.pribenia.sdk.data.model.api.request

import com.pribenia.sdk.config.Config
import kotlinx.serialization.Serializable

@Serializable
data class DeleteRequest(
    val user_id: String,
    val client_id: String = Config.unityConfig.clientID
)
