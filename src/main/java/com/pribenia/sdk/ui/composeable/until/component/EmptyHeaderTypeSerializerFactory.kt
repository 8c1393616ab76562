/*
 * Returns the generated serializer of HeaderType.Empty when the factory object is invoked as a
 * no-argument function.
 */
package com.pribenia.sdk.ui.composeable.until.component

import kotlinx.serialization.KSerializer

/**
 * Serializer for the Empty singleton. Decoding always returns that same object instance.
 */
internal object EmptyHeaderTypeSerializerFactory : () -> KSerializer<HeaderType.Empty> {
    override fun invoke(): KSerializer<HeaderType.Empty> {
        return HeaderType.Empty.serializer()
    }
}
