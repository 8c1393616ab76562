package com.pribenia.sdk.ui.theme

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import com.pribenia.sdk.R

object MyTypography {
    val FontFamilyNotoSans = FontFamily.SansSerif
    /**
     * Bundled font resource; the NotoSans entry is just the platform sans-serif.
     */
    val FontFamilyChappa = FontFamily(Font(R.font.chappa_black))
}
