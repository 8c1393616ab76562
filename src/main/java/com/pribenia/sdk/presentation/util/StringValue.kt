/*
 * Holds text as empty, a literal, or an Android resource with format arguments, resolved to a
 * String only when asString runs.
 */
package com.pribenia.sdk.presentation.util

import android.content.Context
import kotlinx.serialization.Serializable

@Serializable
sealed class StringValue {
    @Serializable
    object Empty : StringValue()

    @Serializable
    data class DynamicString(val value: String) : StringValue()

    @Serializable
    class StringResource(
        val resId: Int,
        vararg val args: String
    ) : StringValue()

    fun asString(context: Context?): String {
        return when (this) {
            is Empty -> ""
            is DynamicString -> value
            is StringResource -> context?.getString(resId, *args) ?: ""
        }
    }
}
