package com.pribenia.sdk.ui.composeable.until.component

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

/**
 * Serializer for the Empty singleton. Decoding always returns that same object instance.
 */
internal object HeaderTypeEmpty1 : () -> KSerializer<HeaderType.Empty> {
    override fun invoke(): KSerializer<HeaderType.Empty> {
        val res0 = ObjectSerializer(
            "com.pribenia.sdk.ui.composeable.until.component.HeaderType.Empty",
            HeaderType.Empty
        )
        return res0
    }
}
