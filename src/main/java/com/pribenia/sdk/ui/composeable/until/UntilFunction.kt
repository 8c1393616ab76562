/*
 * Reads orientation from the composition's configuration, so callers recompose when rotation
 * changes it.
 */
package com.pribenia.sdk.ui.composeable.until

import android.content.res.Configuration
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration

@Composable
fun isPortrait(): Boolean {
    return LocalConfiguration.current.orientation == Configuration.ORIENTATION_PORTRAIT
}
