package com.pribenia.sdk.ui.composeable.until.component

import kotlinx.serialization.KSerializer

/**
 * Serializer for the Empty singleton. Decoding always returns that same object instance.
 */
internal object HeaderTypeEmpty1 : () -> KSerializer<HeaderType.Empty> {
    override fun invoke(): KSerializer<HeaderType.Empty> {
        val res0 = HeaderType.Empty.serializer()
        return res0
    }
}
