/*
 * Bundles a button's StringValue label, ButtonType style and click callback, with an enabled flag
 * that defaults to true.
 */
package com.pribenia.sdk.ui.composeable.until.result

import com.pribenia.sdk.presentation.util.StringValue
import kotlinx.serialization.Serializable

@Serializable
data class Button(
    val text: StringValue,
    val isEnable: Boolean = true,
    val type: ButtonType,
    val onClick: () -> Unit,
)
