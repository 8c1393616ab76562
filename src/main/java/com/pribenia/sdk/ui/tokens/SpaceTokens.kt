/*
 * Defines fixed spacing steps from 4 to 16 dp; the content padding pairs lg horizontally with sm
 * vertically, giving 16 by 8 dp.
 */
package com.pribenia.sdk.ui.tokens

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

object SpaceTokens {
    val xs: Dp = 4.dp
    val sm: Dp = 8.dp
    val md: Dp = 12.dp
    val lg: Dp = 16.dp

    @Composable
    fun content() = PaddingValues(horizontal = lg, vertical = sm)
}
