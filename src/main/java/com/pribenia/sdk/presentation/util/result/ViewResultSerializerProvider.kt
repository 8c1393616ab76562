/*
 * Builds one serializer for the whole ViewResult hierarchy, covering every leaf result of the
 * Binding, Login and Member groups at once. It registers the same sixteen classes that the three
 * group providers register separately, so a value can be encoded as a plain ViewResult and decoded
 * back to its concrete leaf type.
 */
package com.pribenia.sdk.presentation.util.result

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer

@OptIn(InternalSerializationApi::class)
internal object ViewResultSerializerProvider: Function0<KSerializer<Any>> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): KSerializer<Any> {
        // Only leaf classes are listed, not the intermediate Binding, Login or Member types. A new
        // subclass must be added here as well as in its group's provider, at matching indexes in
        // both arrays, or one of the two serializers will reject it.
        return SealedClassSerializer(
            serialName = "com.pribenia.sdk.presentation.util.result.ViewResult",
            baseClass = ViewResult::class,
            subclasses = arrayOf(
                ViewResult.Binding.BackError::class, ViewResult.Binding.BindingFail::class, ViewResult.Binding.BindingSuccess::class, ViewResult.Binding.ExitError::class, ViewResult.Login.AlreadyLogin::class, ViewResult.Login.BackError::class, ViewResult.Login.Error::class, ViewResult.Login.GuestTakeover::class, ViewResult.Login.RegisterSuccess::class, ViewResult.Login.ResetSuccess::class, ViewResult.Member.BackError::class, ViewResult.Member.BindingFail::class, ViewResult.Member.BindingSuccess::class, ViewResult.Member.ChangeSuccess::class, ViewResult.Member.ExitError::class, ViewResult.Member.ReportSuccess::class),
            subclassSerializers = arrayOf(
                ViewResult.Binding.BackError.serializer(), ViewResult.Binding.BindingFail.serializer(), ViewResult.Binding.BindingSuccess.serializer(), ViewResult.Binding.ExitError.serializer(), ViewResult.Login.AlreadyLogin.serializer(), ViewResult.Login.BackError.serializer(), ViewResult.Login.Error.serializer(), ViewResult.Login.GuestTakeover.serializer(), ViewResult.Login.RegisterSuccess.serializer(), ViewResult.Login.ResetSuccess.serializer(), ViewResult.Member.BackError.serializer(), ViewResult.Member.BindingFail.serializer(), ViewResult.Member.BindingSuccess.serializer(), ViewResult.Member.ChangeSuccess.serializer(), ViewResult.Member.ExitError.serializer(), ViewResult.Member.ReportSuccess.serializer())
        ) as KSerializer<Any>
    }
}
