/*
 * Serializable request body: target address, integer language id and web product id.
 */
package com.pribenia.sdk.data.model.api.request

import kotlinx.serialization.Serializable

@Serializable
data class SendVerifyEmailRequest(
    val address: String,
    val language: Int,
    val webProductID: Int
)
