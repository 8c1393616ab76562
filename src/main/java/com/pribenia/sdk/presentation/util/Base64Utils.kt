/*
 * Converts between values and URL-safe Base64 text. Encoding serializes to JSON with
 * JSON.ignoreJson, takes the UTF-8 bytes and Base64-encodes them, and decoding runs these steps in
 * reverse. The plain-string overloads skip the JSON step.
 */
package com.pribenia.sdk.presentation.util

import android.util.Base64
import com.pribenia.sdk.config.JSON
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy

object Base64Utils {

    /**
     * Base64.decode throws IllegalArgumentException on malformed Base64, and the JSON step throws
     * when the text does not fit the serializer.
     */
    fun <T> decodeFromString(serializer: DeserializationStrategy<T>, encodedString: String): T {
        return JSON.ignoreJson.decodeFromString(
            serializer, String(
                Base64.decode(
                    encodedString, Base64.URL_SAFE
                ), Charsets.UTF_8
            )
        )
    }

    /**
     * KSerializer is more specific than DeserializationStrategy, so KSerializer arguments resolve
     * here.
     */
    fun <T> decodeFromString(serializer: KSerializer<T>, encodedString: String): T {
        return JSON.ignoreJson.decodeFromString(
            serializer, String(
                Base64.decode(
                    encodedString, Base64.URL_SAFE
                ), Charsets.UTF_8
            )
        )
    }

    fun decodeFromString(data: String): String {
        return String(
            Base64.decode(
                data, Base64.URL_SAFE
            ), Charsets.UTF_8
        )
    }


    fun encodeToString(data: String): String {
        // URL_SAFE without NO_WRAP keeps line breaks every 76 characters, a trailing newline and
        // '=' padding, so decode with the same URL_SAFE flag as decodeFromString does.
        return Base64.encodeToString(
            data.toByteArray(Charsets.UTF_8), Base64.URL_SAFE
        )
    }

    fun <T> encodeToString(serializer: KSerializer<T>, data: T): String {
        return Base64.encodeToString(
            JSON.ignoreJson.encodeToString(serializer, data).toByteArray(Charsets.UTF_8),
            Base64.URL_SAFE
        )
    }

    /**
     * Output is the same as the KSerializer overload, which wins resolution for KSerializer
     * arguments.
     */
    fun <T> encodeToString(serializer: SerializationStrategy<T>, data: T): String {
        return Base64.encodeToString(
            JSON.ignoreJson.encodeToString(serializer, data).toByteArray(Charsets.UTF_8),
            Base64.URL_SAFE
        )
    }
}
