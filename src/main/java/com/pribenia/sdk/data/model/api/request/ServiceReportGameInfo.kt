/*
 * Four required string fields, serialized by kotlinx.serialization with their property names as
 * keys.
 */
package com.pribenia.sdk.data.model.api.request

import kotlinx.serialization.Serializable

@Serializable
data class ServiceReportGameInfo(
    val game_id: String,
    val name: String,
    val server: String,
    val uid: String,
)
