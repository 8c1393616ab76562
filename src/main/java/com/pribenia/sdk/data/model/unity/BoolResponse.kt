/*
 * Serializable wrapper reading a JSON field "isSuccess" and exposing it through isSuccessful().
 */
package com.pribenia.sdk.data.model.unity

import kotlinx.serialization.Serializable

@Serializable
internal data class BoolResponse(private val isSuccess: Boolean) {
    fun isSuccessful(): Boolean = isSuccess
}
