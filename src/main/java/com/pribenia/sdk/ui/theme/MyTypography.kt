/*
 * Sets up the theme's font families and builds the Material 3 Typography from them, which the
 * theme composable reads on each composition.
 */
package com.pribenia.sdk.ui.theme

import androidx.compose.material3.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.pribenia.sdk.R

object MyTypography {
    /**
     * This resolves to the platform's generic sans-serif family; no Noto font file is loaded here.
     */
    val fontFamilyNotoSans = FontFamily.SansSerif
    /**
     * This family is backed by the single bundled chappa_black resource, so each weight and style
     * requested from it draws from that one file.
     */
    val FontFamilyChappa = FontFamily(Font(R.font.chappa_black))
}

/**
 * The theme's text styles: Noto Sans for labels and body text, Chappa for the large display text.
 */
fun getThemeTypography(): Typography = Typography(
    displayLarge = TextStyle(fontFamily = MyTypography.FontFamilyChappa, fontSize = 24.sp),
    displaySmall = TextStyle(fontFamily = MyTypography.fontFamilyNotoSans, fontWeight = FontWeight.Bold, fontSize = 18.sp),
    bodyMedium = TextStyle(fontFamily = MyTypography.fontFamilyNotoSans, fontSize = 14.sp),
    labelMedium = TextStyle(fontFamily = MyTypography.fontFamilyNotoSans, fontWeight = FontWeight.Bold, fontSize = 15.sp),
)
