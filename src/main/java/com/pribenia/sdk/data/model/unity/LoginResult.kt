/*
 * Carries the login result handed to the Unity side, serialized with the JSON keys given in each
 * SerialName. When user_id, email or auth_bind_info are absent, they default to empty. The derived
 * getters read only these fields.
 */
package com.pribenia.sdk.data.model.unity

import com.pribenia.sdk.data.model.api.response.AuthBindInfo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Unity 端登入結果
 */
@Serializable
data class LoginResult(
    @SerialName("isGuest")
    private val isGuest: Boolean,
    @SerialName("token")
    val token: String,
    @SerialName("refresh_token")
    val refreshToken: String,
    @SerialName("game_account")
    val gameAccount: String,
    @SerialName("user_id")
    val userId: String = "",
    @SerialName("auth_kind")
    val authKind: Int,
    @SerialName("email")
    val email: String = "",
    @SerialName("auth_bind_info")
    val authBindInfo: List<AuthBindInfo> = emptyList()
) {
    /**
     * 檢查登入結果是否包含完整的帳號資訊
     */
    val isAccountComplete: Boolean get() {
        // 檢查 game_account、user_id 與綁定資訊, 不檢查 token
        return gameAccount.isNotBlank()
                && userId.isNotBlank()
                && authBindInfo.isNotEmpty()
    }

    /**
     * 檢查是否為訪客登入
     */
    val isGuestLogin: Boolean get() {
        // Requires the guest flag, a non-blank token and a non-blank game account, so isGuest true
        // with token "" yields false.
        return isGuest && token.isNotBlank() && gameAccount.isNotBlank()
    }

    /**
     * 檢查是否為訪客用戶
     */
    val isGuestUser: Boolean get() {
        // Returns the raw flag alone, so a guest with a blank token still counts here while
        // isGuestLogin is false.
        return isGuest
    }
}
