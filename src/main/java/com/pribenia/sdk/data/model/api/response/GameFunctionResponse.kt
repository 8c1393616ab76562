/*
 * Serializable feature-flag response; helpers treat a status of exactly 1 as enabled.
 */
package com.pribenia.sdk.data.model.api.response

import kotlinx.serialization.Serializable

@Serializable
data class GameFunctionResponse(
    val guest_login_status: Int = 0,
    val client_configs: ClientConfig
) {
    /**
     * Reads client_configs, not the top-level guest_login_status.
     */
    fun isGuestLoginEnabled(): Boolean = client_configs.guest_login_status == 1

    fun isOpenRegister(): Boolean = client_configs.register_status == 1
}
