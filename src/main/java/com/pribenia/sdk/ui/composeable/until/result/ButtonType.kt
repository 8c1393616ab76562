/*
 * A sealed set of three button styles, so a when over ButtonType can cover every case without an
 * else branch.
 */
package com.pribenia.sdk.ui.composeable.until.result

import kotlinx.serialization.Serializable

@Serializable
sealed class ButtonType {
    @Serializable
    data object Normal : ButtonType()
    @Serializable
    data object Holo : ButtonType()
    @Serializable
    data object Neg : ButtonType()
}
