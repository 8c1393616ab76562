/*
 * Decodes an answer's token and refresh_token; the property names are the JSON keys.
 */
package com.pribenia.sdk.data.model.api.response

import kotlinx.serialization.Serializable

@Serializable
data class RefreshTokenResponse(
    val refresh_token: String,
    val token: String
)
