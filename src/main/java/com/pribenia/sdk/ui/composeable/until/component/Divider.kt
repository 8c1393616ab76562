/*
 * Draws a horizontal divider line in the theme's color5 token, and passes any caller-supplied
 * modifier through unchanged.
 */
package com.pribenia.sdk.ui.composeable.until.component

import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.pribenia.sdk.ui.tokens.ThemeTokens

@Composable
fun AppDivider(
    modifier: Modifier = Modifier,
) {
    HorizontalDivider(
        modifier = modifier,
        color = ThemeTokens.color.color5,
    )
}
