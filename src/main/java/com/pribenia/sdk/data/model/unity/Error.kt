package com.pribenia.sdk.data.model.unity

import kotlinx.serialization.Serializable

/**
 * The error text sent to Unity: {"code","message"}.
 */
@Serializable
data class Error(
    val code: Int,
    val message: String
)
