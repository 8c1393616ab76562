package com.pribenia.sdk.data.model.api.request

import kotlinx.serialization.Serializable

/**
 * isGuest carries the OAuthType id; applicationId the client id.
 */
@Serializable
data class LoginRequest(
    val account: String,
    val isGuest: Int,
    val applicationId: String,
    val password: String
)
