/*
 * Serializable sealed result type whose only case wraps a UnityActivityAction, which
 * UnityViewModel.handleResult forwards.
 */
package com.pribenia.sdk.presentation.unity

import kotlinx.serialization.Serializable

@Serializable
internal sealed class UnityResult {
    @Serializable
    data class OnUnityActivityActionResult(
        val action: UnityActivityAction,
    ) : UnityResult()
}
