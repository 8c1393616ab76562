/*
 * Bundles a view result with its result view state for serialization.
 */
package com.pribenia.sdk.presentation.util.result

import kotlinx.serialization.Serializable

@Serializable
data class ResultScreenState<T : ViewResult>(
    val viewResult: T,
    val resultViewState: ResultViewState,
)
