package com.pribenia.sdk.ui.composeable.member.delete

import androidx.compose.ui.unit.dp

/**
 * Dimension constants for Delete Account screen
 */
object DeleteAccountDimens {
    // Padding and spacing
    val HORIZONTAL_PADDING = 20.dp
    val VERTICAL_PADDING = 24.dp
    val BUTTON_SPACING = 24.dp
    
    // Warning icon sizes
    val WARNING_ICON_SIZE_PORTRAIT = 67.dp
    /**
     * Roughly half the portrait size: 33dp against 67dp.
     */
    val WARNING_ICON_SIZE_LANDSCAPE = 33.dp
}
