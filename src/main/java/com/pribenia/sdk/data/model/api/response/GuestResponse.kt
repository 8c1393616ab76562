/*
 * Serializable response pairing a guest account with its token; both fields are required.
 */
package com.pribenia.sdk.data.model.api.response

import kotlinx.serialization.Serializable

@Serializable
data class GuestResponse(
    val guest_account: String,
    val token: String
)
