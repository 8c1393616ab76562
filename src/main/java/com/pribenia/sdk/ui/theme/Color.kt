/*
 * Holds the SDK's fixed colors as ARGB constants and derives the rest from them: the press-state
 * colors reuse base colors, and the two gradients fade one color to fully transparent.
 */
package com.pribenia.sdk.ui.theme

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

val MainColor1 = Color(0xFFFD86A6)
val MainColor2 = Color(0xFFEA6A8E)
val Color3 = Color(0xFF867A7C)
val Color4 = Color(0xFFffffff)
val Color5 = Color(0xFFC5BBBE)
val Color6 = Color(0xFFB1A6A9)
val Color7 = Color(0xFF7AB587)
val Color8 = Color(0xFFFF3C78)
val SuccessVerifyGreen = Color(0xFF4CAF50)
/**
 * This is Color3's RGB with alpha byte 0x40, which is 64/255, about 25% opacity.
 */
val Color3A40 = Color(0x40867A7C)
val ColorD2CBCD = Color(0xFFd2cbcd)
val ColorHoloBtnPress = Color(0x4DC5BBBE)
val ColorNormalBtnPress = MainColor2
val ColorNegBtnPress = Color6
val ColorItemBgBtnPress = ColorHoloBtnPress
/**
 * The gradient runs from opaque MainColor1 on the left to the same RGB at zero alpha on the right.
 */
val ColorItemHighLightBgBtn = Brush.horizontalGradient(
    colors = listOf(
        MainColor1,
        MainColor1.copy(alpha = 0.00f), // Màu nhạt dần
    ),
)
val ColorItemHighLightBgBtnPress = Brush.horizontalGradient(
    colors = listOf(
        ColorNormalBtnPress,
        ColorNormalBtnPress.copy(alpha = 0.00f), // Màu nhạt dần
    ),
)
