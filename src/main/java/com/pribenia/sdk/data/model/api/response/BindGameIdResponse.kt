/*
 * Decoded reply carrying a game id; each token is null when the JSON omits it.
 */
package com.pribenia.sdk.data.model.api.response

import kotlinx.serialization.Serializable

@Serializable
data class BindGameIdResponse(
    val game_id: String,
    val refresh_token: String? = null,
    val token: String? = null
)
