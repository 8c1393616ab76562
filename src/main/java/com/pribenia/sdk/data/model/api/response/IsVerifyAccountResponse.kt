/*
 * Serializable response stating whether an account is verified; both fields are required.
 */
package com.pribenia.sdk.data.model.api.response

import kotlinx.serialization.Serializable

@Serializable
data class IsVerifyAccountResponse(
    val account: String,
    val is_verify: Boolean
)
