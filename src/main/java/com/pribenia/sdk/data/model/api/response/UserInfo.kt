/*
 * User ids and e-mail, each defaulting to empty when its key is absent.
 */
package com.pribenia.sdk.data.model.api.response

import kotlinx.serialization.Serializable

@Serializable
data class UserInfo(
    val game_id: String = "",
    val user_id: String = "",
    val email: String = ""
)
