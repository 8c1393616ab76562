/*
 * Deserializes one account binding entry; an absent email becomes an empty string.
 */
package com.pribenia.sdk.data.model.api.response

import com.pribenia.sdk.presentation.util.OAuthType
import kotlinx.serialization.Serializable

@Serializable
data class AuthBindInfo(
    val auth_kind: Int,
    val email: String = "",
    val is_bind: Int
){
    /**
     * Matches auth_kind against each OAuthType id, and any unmatched value falls back to MEGA, so
     * this getter never fails.
     */
    val oAuthType: OAuthType get() {
        return when (auth_kind) {
            OAuthType.MEGA.id -> OAuthType.MEGA
            OAuthType.GOOGLE.id -> OAuthType.GOOGLE
            OAuthType.FACEBOOK.id -> OAuthType.FACEBOOK
            else -> OAuthType.MEGA
        }
    }
}
