/*
 * Holds a serialized login response and maps it to a LoginResult, adding the OAuth type the caller
 * passes in.
 */
package com.pribenia.sdk.data.model.api.response

import com.pribenia.sdk.data.model.unity.LoginResult
import com.pribenia.sdk.presentation.util.OAuthType
import kotlinx.serialization.Serializable

@Serializable
data class UserResponse(
    val auth_bind_info: List<AuthBindInfo>,
    val refresh_token: String,
    val token: String,
    val user_info: UserInfo,
){
    /**
     * Arguments are positional and must follow LoginResult's constructor order; the first is
     * always false, and only the OAuth type's id is passed.
     */
    fun toLoginResult(oAuthType: OAuthType) =
        LoginResult(
            false,
            token,
            refresh_token,
            user_info.game_id,
            user_info.user_id,
            oAuthType.id,
            user_info.email,
            auth_bind_info
        )
}
