/*
 * Each call creates a new serializer that writes ResultViewState values under the given serial
 * name and picks the subtype serializer from the value's runtime class.
 */
package com.pribenia.sdk.presentation.util.result

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer

// Builds the polymorphic serializer covering every ResultViewState subtype.
internal object ResultViewStateSerializerProvider : () -> KSerializer<Any> {
    /**
     * The class and serializer arrays pair by index, so a new subtype must go into both at the
     * same position. The unchecked cast makes the sealed serializer fit the KSerializer<Any>
     * return type of the function.
     */
    @OptIn(InternalSerializationApi::class)
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): KSerializer<Any> = SealedClassSerializer(
        "com.pribenia.sdk.presentation.util.result.ResultViewState",
        ResultViewState::class,
        arrayOf(
            ResultViewState.CountDown::class,
            ResultViewState.CountDownInText::class,
            ResultViewState.CountDownInTextWithButton::class,
            ResultViewState.OneMessage::class,
            ResultViewState.TwoButton::class,
        ),
        arrayOf(
            ResultViewState.CountDown.serializer(),
            ResultViewState.CountDownInText.serializer(),
            ResultViewState.CountDownInTextWithButton.serializer(),
            ResultViewState.OneMessage.serializer(),
            ResultViewState.TwoButton.serializer(),
        ),
    ) as KSerializer<Any>
}
