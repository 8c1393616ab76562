package com.pribenia.sdk.data.model.unity

import kotlinx.serialization.Serializable

/**
 * The landing page's answer to Unity; landingAction 1 login, 2 register, 3 guest.
 */
@Serializable
data class LandingLoginResult(
    val isGuestUser: Boolean,
    val token: String,
    val gameAccount: String,
    val landingAction: Int
)
