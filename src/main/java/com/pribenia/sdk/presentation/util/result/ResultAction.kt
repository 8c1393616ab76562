/*
 * A sealed set of two intents, so handlers cover OnPosAction and OnNegAction exhaustively.
 */
package com.pribenia.sdk.presentation.util.result

sealed class ResultAction {
    data object OnPosAction : ResultAction()
    data object OnNegAction : ResultAction()
}
