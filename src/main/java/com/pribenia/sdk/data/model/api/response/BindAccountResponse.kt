/*
 * Deserializes the auth_bind_info JSON array into a list of AuthBindInfo entries.
 */
package com.pribenia.sdk.data.model.api.response

import kotlinx.serialization.Serializable

@Serializable
data class BindAccountResponse(
    val auth_bind_info: List<AuthBindInfo>
)
