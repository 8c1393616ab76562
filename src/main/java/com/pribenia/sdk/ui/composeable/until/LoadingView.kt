/*
 * Base loading indicator used by the shared loading composables. The caller's modifier sizes and
 * decorates the box, and a fixed 32 dp circular indicator is centred in it, tinted by the given
 * colour or the theme primary.
 */
package com.pribenia.sdk.ui.composeable.until

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * A spinner centred in the modifier's bounds.
 */
@Composable
fun LoadingView(
    modifier: Modifier = Modifier,
    color: Color = MaterialTheme.colorScheme.primary,
) {
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        CircularProgressIndicator(modifier = Modifier.size(32.dp), color = color)
    }
}
