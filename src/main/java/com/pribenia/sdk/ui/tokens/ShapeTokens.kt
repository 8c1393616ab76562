/*
 * Holds the rounded-corner shapes used by the SDK's components. Each getter builds a new shape on
 * every read.
 */
package com.pribenia.sdk.ui.tokens

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

object ShapeTokens {
    val small: RoundedCornerShape @Composable get() = RoundedCornerShape(8.dp)
    val medium: RoundedCornerShape @Composable get() = RoundedCornerShape(16.dp)
    /**
     * A 100.dp radius is larger than half of most controls, so the ends come out fully rounded.
     */
    val pill: RoundedCornerShape @Composable get() = RoundedCornerShape(100.dp)
    /**
     * The Int overload takes a percent of the shape's smaller side, so the corners round fully at
     * any size.
     */
    val circle: RoundedCornerShape @Composable get() = RoundedCornerShape(100)
    val card: RoundedCornerShape @Composable get() = RoundedCornerShape(12.dp)
    val dialog: RoundedCornerShape @Composable get() = RoundedCornerShape(20.dp)
}
