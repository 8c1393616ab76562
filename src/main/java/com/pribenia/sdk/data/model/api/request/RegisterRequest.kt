package com.pribenia.sdk.data.model.api.request

import kotlinx.serialization.Serializable

/**
 * Built positionally: account, OAuthType id, 0, client id, "", password.
 */
@Serializable
data class RegisterRequest(
    val account: String,
    val isGuest: Int,
    val platform: Long,
    val applicationId: String,
    val nickname: String,
    val password: String
)
