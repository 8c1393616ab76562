/*
 * Wraps content in MaterialTheme with the fixed light scheme and the SDK typography. Outside edit
 * mode, a SideEffect also paints the hosting Activity's status bar with the primary color and sets
 * its icon appearance.
 */
package com.pribenia.sdk.ui.theme

import android.app.Activity
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat

@Composable
fun MegaSDKTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    // Only the light scheme is used, whatever darkTheme says
    val colorScheme =
        MegaSDKLightColorScheme

    val view = LocalView.current
    // The cast below needs the view's context to be an Activity, so layout previews in edit mode
    // skip the window change.
    if (!view.isInEditMode) {
        // SideEffect runs after every successful composition, so the status bar is reset whenever
        // this recomposes.
        SideEffect {
            val window = (view.context as Activity).window
            window.statusBarColor = colorScheme.primary.toArgb()
            // Passing darkTheme here means dark status-bar icons when the system is in dark mode,
            // and light icons otherwise, over the same pink bar.
            WindowCompat.getInsetsController(
                window,
                view
            ).isAppearanceLightStatusBars = darkTheme
        }
    }

    MaterialTheme(
        colorScheme = colorScheme,
        typography = getThemeTypography(),
        content = content
    )
}

/**
 * Roles left out here keep lightColorScheme's default values.
 */
val MegaSDKLightColorScheme = lightColorScheme(
    primary = MainColor1,
    onPrimary = Color5,
    secondary = MainColor2,
    onSecondary = Color5,
    background = Color4,
    onBackground = Color5,
    surface = MainColor2,
    onSurface = Color3,
    error = Color6,
    onError = Color5,
)
