/*
 * Decoded client settings held as integer flags; any field missing from the JSON decodes as 0.
 */
package com.pribenia.sdk.data.model.api.response

import kotlinx.serialization.Serializable

@Serializable
data class ClientConfig(
    val email_verified_status: Int = 0,
    val enable_account_sync: Int = 0,
    val guest_login_status: Int = 0,
    val register_status: Int = 0
)
