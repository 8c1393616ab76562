/*
 * Builds the polymorphic serializer for the sealed ViewResult.Member results by pairing six
 * subclasses with their generated serializers, and hands it out through invoke as
 * KSerializer<Any>.
 */
package com.pribenia.sdk.presentation.util.result

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer

@OptIn(InternalSerializationApi::class)
internal object MemberSerializerProvider: Function0<KSerializer<Any>> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): KSerializer<Any> {
        // The encoded form carries the serial name of the concrete subclass, so
        // Member.BindingSuccess and Binding.BindingSuccess stay distinct as long as their serial
        // names differ. The class and serializer arrays are matched by index.
        return SealedClassSerializer(
            serialName = "com.pribenia.sdk.presentation.util.result.ViewResult.Member",
            baseClass = ViewResult.Member::class,
            subclasses = arrayOf(
                ViewResult.Member.BackError::class, ViewResult.Member.BindingFail::class, ViewResult.Member.BindingSuccess::class, ViewResult.Member.ChangeSuccess::class, ViewResult.Member.ExitError::class, ViewResult.Member.ReportSuccess::class),
            subclassSerializers = arrayOf(
                ViewResult.Member.BackError.serializer(), ViewResult.Member.BindingFail.serializer(), ViewResult.Member.BindingSuccess.serializer(), ViewResult.Member.ChangeSuccess.serializer(), ViewResult.Member.ExitError.serializer(), ViewResult.Member.ReportSuccess.serializer())
        ) as KSerializer<Any>
    }
}
