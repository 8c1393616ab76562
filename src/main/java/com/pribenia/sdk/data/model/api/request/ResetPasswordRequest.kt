/*
 * Serializable request body pairing a new password with its verify code.
 */
package com.pribenia.sdk.data.model.api.request

import kotlinx.serialization.Serializable

@Serializable
data class ResetPasswordRequest(
    val newPassword: String,
    val verifyCode: String
)
