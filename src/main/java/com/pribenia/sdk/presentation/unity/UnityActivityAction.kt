/*
 * Defines a closed, serializable set of actions for the Unity activity: a landing login result, an
 * error finish carrying a MegaException, or login success.
 */
package com.pribenia.sdk.presentation.unity

import com.pribenia.sdk.exception.MegaException
import kotlinx.serialization.Serializable

/**
 * Being sealed, a when over these actions must cover all three cases, and polymorphic
 * serialization records which subclass was encoded.
 */
@Serializable
sealed class UnityActivityAction {
    @Serializable
    data class OnLandingLoginResultAction(val landingAction: LandingAction) :
        UnityActivityAction()

    /**
     * This compiles only if MegaException itself has a serializer.
     */
    @Serializable
    data class OnMegaExceptionErrorFinishAction(
        val exception: MegaException,
    ) :
        UnityActivityAction()

    @Serializable
    data object OnLoginSuccessAction : UnityActivityAction()
}
