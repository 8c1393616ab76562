/*
 * Builds a new polymorphic serializer for HeaderType on every invoke. It uses an explicit serial
 * name, the base class, and matched lists of concrete subclasses and their generated serializers.
 * Callers hold the factory as a plain function value and call it to get the serializer. Nothing is
 * cached, so each invoke allocates a fresh instance.
 */
package com.pribenia.sdk.ui.composeable.until.component

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer

/**
 * Builds the polymorphic serializer for the sealed HeaderType hierarchy. Each subtype is encoded
 * under its own serial name so decoding can pick the matching subclass.
 */
@OptIn(InternalSerializationApi::class)
internal object HeaderTypeSerializerFactory : () -> KSerializer<HeaderType> {
    /**
     * The serial name is a fixed string and is not read from the class, so moving or renaming
     * HeaderType leaves this name as it is. With Json, each subtype's own serial name goes into
     * the class discriminator, and decoding a discriminator that is not among these thirteen
     * entries fails. Adding a HeaderType subclass means appending it to both arrays at the same
     * position.
     */
    override fun invoke(): KSerializer<HeaderType> {
        // The class array and the serializer array are paired by index, so both must list the
        // subtypes in the same order and with the same length. A subtype missing here cannot be
        // encoded.
        return SealedClassSerializer<HeaderType>(
            "com.pribenia.sdk.ui.composeable.until.component.HeaderType",
            HeaderType::class,
            arrayOf(
                HeaderType.Empty::class,
                HeaderType.LoginHeaderType.Guest::class,
                HeaderType.LoginHeaderType.Mega::class,
                HeaderType.LoginHeaderType.PrivacyPolicy::class,
                HeaderType.LoginHeaderType.Register::class,
                HeaderType.LoginHeaderType.ResetPassword::class,
                HeaderType.LoginHeaderType.TermUser::class,
                HeaderType.MemberHeaderType.Binding::class,
                HeaderType.MemberHeaderType.Change::class,
                HeaderType.MemberHeaderType.Delete::class,
                HeaderType.MemberHeaderType.Privacy::class,
                HeaderType.MemberHeaderType.Report::class,
                HeaderType.MemberHeaderType.Root::class
            ),
            arrayOf(
                HeaderType.Empty.serializer(),
                HeaderType.LoginHeaderType.Guest.serializer(),
                HeaderType.LoginHeaderType.Mega.serializer(),
                HeaderType.LoginHeaderType.PrivacyPolicy.serializer(),
                HeaderType.LoginHeaderType.Register.serializer(),
                HeaderType.LoginHeaderType.ResetPassword.serializer(),
                HeaderType.LoginHeaderType.TermUser.serializer(),
                HeaderType.MemberHeaderType.Binding.serializer(),
                HeaderType.MemberHeaderType.Change.serializer(),
                HeaderType.MemberHeaderType.Delete.serializer(),
                HeaderType.MemberHeaderType.Privacy.serializer(),
                HeaderType.MemberHeaderType.Report.serializer(),
                HeaderType.MemberHeaderType.Root.serializer()
            )
        )
    }
}
