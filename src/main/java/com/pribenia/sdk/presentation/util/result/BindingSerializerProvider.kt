/*
 * Builds a kotlinx.serialization serializer for the sealed ViewResult.Binding hierarchy by
 * registering its four subclasses with their generated serializers. Callers invoke the object like
 * a function to get the serializer typed as KSerializer<Any>.
 */
package com.pribenia.sdk.presentation.util.result

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer

@OptIn(InternalSerializationApi::class)
internal object BindingSerializerProvider: Function0<KSerializer<Any>> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): KSerializer<Any> {
        // Subclasses and their serializers are matched by array position, so both lists must keep
        // the same order.
        return SealedClassSerializer(
            serialName = "com.pribenia.sdk.presentation.util.result.ViewResult.Binding",
            baseClass = ViewResult.Binding::class,
            subclasses = arrayOf(
                ViewResult.Binding.BackError::class, ViewResult.Binding.BindingFail::class, ViewResult.Binding.BindingSuccess::class, ViewResult.Binding.ExitError::class),
            subclassSerializers = arrayOf(
                ViewResult.Binding.BackError.serializer(), ViewResult.Binding.BindingFail.serializer(), ViewResult.Binding.BindingSuccess.serializer(), ViewResult.Binding.ExitError.serializer())
        ) as KSerializer<Any>
    }
}
