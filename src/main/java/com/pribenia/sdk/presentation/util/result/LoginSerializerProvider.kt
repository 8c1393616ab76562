/*
 * Builds the polymorphic serializer for the sealed ViewResult.Login results by registering six
 * subclasses with their generated serializers, and returns it through invoke as KSerializer<Any>.
 */
package com.pribenia.sdk.presentation.util.result

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer

@OptIn(InternalSerializationApi::class)
internal object LoginSerializerProvider: Function0<KSerializer<Any>> {

    /**
     * The cast drops the Login type bound, so encoding a value outside these six subclasses is
     * only caught at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): KSerializer<Any> {
        // The two arrays pair by index, so keep them aligned.
        return SealedClassSerializer(
            serialName = "com.pribenia.sdk.presentation.util.result.ViewResult.Login",
            baseClass = ViewResult.Login::class,
            subclasses = arrayOf(
                ViewResult.Login.AlreadyLogin::class, ViewResult.Login.BackError::class, ViewResult.Login.Error::class, ViewResult.Login.GuestTakeover::class, ViewResult.Login.RegisterSuccess::class, ViewResult.Login.ResetSuccess::class),
            subclassSerializers = arrayOf(
                ViewResult.Login.AlreadyLogin.serializer(), ViewResult.Login.BackError.serializer(), ViewResult.Login.Error.serializer(), ViewResult.Login.GuestTakeover.serializer(), ViewResult.Login.RegisterSuccess.serializer(), ViewResult.Login.ResetSuccess.serializer())
        ) as KSerializer<Any>
    }
}
