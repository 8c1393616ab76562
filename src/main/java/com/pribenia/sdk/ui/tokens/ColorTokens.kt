/*
 * Mirrors the theme colors under one object and builds three ButtonColors presets. The presets
 * read MaterialTheme.colorScheme, so their container colors follow whichever scheme encloses the
 * call, while their content colors come from ThemeTokens.color.
 */
package com.pribenia.sdk.ui.tokens

import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Each field is the same value as its top-level theme constant, so changing a constant in Color.kt
 * changes it here too.
 */
object ColorTokens {
    val mainColor1 = com.pribenia.sdk.ui.theme.MainColor1
    val mainColor2 = com.pribenia.sdk.ui.theme.MainColor2
    val color3 = com.pribenia.sdk.ui.theme.Color3
    val color4 = com.pribenia.sdk.ui.theme.Color4
    val color5 = com.pribenia.sdk.ui.theme.Color5
    val color6 = com.pribenia.sdk.ui.theme.Color6
    val color7 = com.pribenia.sdk.ui.theme.Color7
    val color8 = com.pribenia.sdk.ui.theme.Color8
    val successVerifyGreen = com.pribenia.sdk.ui.theme.SuccessVerifyGreen
    val color3A40 = com.pribenia.sdk.ui.theme.Color3A40
    val colorD2CBCD = com.pribenia.sdk.ui.theme.ColorD2CBCD
    val colorHoloBtnPress = com.pribenia.sdk.ui.theme.ColorHoloBtnPress
    val colorNormalBtnPress = com.pribenia.sdk.ui.theme.ColorNormalBtnPress
    val colorNegBtnPress = com.pribenia.sdk.ui.theme.ColorNegBtnPress
    val colorItemBgBtnPress = com.pribenia.sdk.ui.theme.ColorItemBgBtnPress
    val colorItemHighLightBgBtn = com.pribenia.sdk.ui.theme.ColorItemHighLightBgBtn
    val colorItemHighLightBgBtnPress = com.pribenia.sdk.ui.theme.ColorItemHighLightBgBtnPress

    @Composable
    fun colorNormalBtn(): ButtonColors {
        return ButtonDefaults.textButtonColors(
            containerColor = MaterialTheme.colorScheme.primary,
            contentColor = ThemeTokens.color.colorNormalBtnPress,
            disabledContainerColor = MaterialTheme.colorScheme.onSurface,
            disabledContentColor = MaterialTheme.colorScheme.background,
        )
    }

    @Composable
    fun colorHoloBtn(): ButtonColors {
        return ButtonDefaults.textButtonColors(
            containerColor = Color.Transparent,
            contentColor = ThemeTokens.color.colorHoloBtnPress,
            disabledContainerColor = Color.Transparent,
            disabledContentColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.7f),
        )
    }

    @Composable
    fun colorNegBtn(): ButtonColors {
        return ButtonDefaults.textButtonColors(
            containerColor = MaterialTheme.colorScheme.onPrimary,
            contentColor = ThemeTokens.color.colorNegBtnPress,
            disabledContainerColor = MaterialTheme.colorScheme.onPrimary.copy(alpha = 0.7f),
            disabledContentColor = MaterialTheme.colorScheme.onPrimary.copy(alpha = 0.7f),
        )
    }
}
