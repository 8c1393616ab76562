/*
 * Provides the SDK's button styles in Compose, and the JvmName annotation fixes the generated
 * class name seen from Java. CommonButton is the base: a fully rounded TextButton with a border,
 * an optional leading image and centred text, whose clicks pass through debounceClick.
 * NormalButton, NegativeNormalButton and HoloButton only choose its colours, border and padding,
 * while SelectorButton builds its own TextButton with the same debounce. CountdownButton enables
 * itself after counting down, and RefreshButton shows a count supplied by its caller. The previews
 * render each style in day and night modes.
 */
@file:JvmName("ButtonKt")

package com.pribenia.sdk.ui.composeable.until.component

import android.content.res.Configuration
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ripple
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pribenia.sdk.R
import com.pribenia.sdk.ui.composeable.until.isPortrait
import com.pribenia.sdk.ui.theme.Dimen
import com.pribenia.sdk.ui.theme.MegaSDKTheme
import com.pribenia.sdk.ui.theme.MyTypography
import com.pribenia.sdk.ui.tokens.ColorTokens
import com.pribenia.sdk.ui.tokens.ThemeTokens
import kotlinx.coroutines.delay

/***
 *        ____ ___  _     _ ____
 *       |  _ \_ _|| |   | | __ )
 *      | |_) | | | |   | |  _ \
 *     |  __/| | | |___| | |_) |
 *    |_|  |___||_____|_|____/
 *
 *     Button Predefined Styles
 */

/**
 * @see CommonButton
 */
@Composable
fun NormalButton(
    modifier: Modifier = Modifier.widthIn(max = Dimen.normalButtonWidth),
    boxModifier: Modifier = Modifier,
    textModifier: Modifier = Modifier.fillMaxWidth(),
    text: String,
    btnColors: ButtonColors = ThemeTokens.color.colorNormalBtn(),
    textColor: Color = ThemeTokens.color.color4,
    horizontalPadding: Dp = 16.dp,
    verticalPadding: Dp = 8.dp,
    enabled: Boolean = true,
    onClick: () -> Unit
) {
    // contentPadding is not passed, so CommonButton's default 16/8 dp applies on top of
    // horizontalPadding and verticalPadding.
    CommonButton(
        modifier = modifier,
        boxModifier = boxModifier,
        textModifier = textModifier,
        text = text,
        textColor = textColor,
        horizontalPadding = horizontalPadding,
        verticalPadding = verticalPadding,
        colors = btnColors,
        borderColor = Color.Transparent,
        enabled = enabled,
        onClick = onClick
    )
}

/**
 * @see CommonButton
 */
@Composable
fun NegativeNormalButton(
    modifier: Modifier = Modifier.widthIn(max = Dimen.normalButtonWidth),
    text: String,
    btnColors: ButtonColors = ThemeTokens.color.colorNegBtn(),
    contentColor: Color = ThemeTokens.color.color4,
    enabled: Boolean = true,
    onClick: () -> Unit
) {
    // Only these arguments are forwarded. boxModifier, textModifier and the paddings always use
    // NormalButton's defaults.
    NormalButton(
        modifier = modifier,
        text = text,
        btnColors = btnColors,
        textColor = contentColor,
        enabled = enabled,
        onClick = onClick
    )
}

/**
 * @see CommonButton
 */
@Composable
fun HoloButton(
    modifier: Modifier = Modifier,
    text: String,
    enabled: Boolean = true,
    pressColor: Color = ThemeTokens.color.colorHoloBtnPress,
    borderWidth: Dp = 2.dp,
    style: TextStyle = MaterialTheme.typography.labelMedium,
    contentPadding: PaddingValues = PaddingValues(16.dp, 8.dp),
    borderColor: Color = MaterialTheme.colorScheme.primary,
    onClick: () -> Unit
) {
    // The text is always the theme primary, and pressColor goes in as contentColor. The container
    // stays transparent whether enabled or not, so only the border and text show, and disabled
    // text is primary at 70% alpha. horizontalPadding and verticalPadding are not passed, so
    // CommonButton's 16/8 dp inner padding adds to contentPadding.
    CommonButton(
        modifier = modifier,
        text = text,
        textColor = MaterialTheme.colorScheme.primary,
        borderWidth = borderWidth,
        style = style,
        colors = ButtonDefaults.textButtonColors(
            containerColor = Color.Transparent,
            contentColor = pressColor,
            disabledContainerColor = Color.Transparent,
            disabledContentColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.7f),
        ),
        borderColor = borderColor,
        enabled = enabled,
        contentPadding = contentPadding,
        onClick = onClick,
    )
}

/**
 * @see CommonButton
 */
@Composable
fun CountdownButton(
    modifier: Modifier = Modifier,
    countdownTimeInSeconds: Int = 30,
    text: String,
    onClick: () -> Unit
) {
    // The count lives in composition state, so each decrement recomposes this button with a new
    // label. Plain remember does not keep it across configuration changes.
    var timeRemaining by remember { mutableStateOf(countdownTimeInSeconds) }
    // Starts false, so the button is disabled from the first frame until the loop ends.
    var isEnabled by remember { mutableStateOf(false) }

    // Keyed on Unit, so this runs once each time the button enters composition. A later change to
    // countdownTimeInSeconds does not restart it, since the remembered state has no key either.
    // Leaving and re-entering composition starts the count again from the full value.
    LaunchedEffect(Unit) {
        // A value of 0 or less skips the loop and enables the button right away. The first frame
        // is still drawn disabled.
        while (timeRemaining > 0) {
            // delay suspends rather than blocks, and it is cancelled with the effect when the
            // button leaves composition, so no tick runs afterwards.
            delay(1000L)
            timeRemaining--
        }
        // Set only after the loop, so the seconds suffix disappears and the button enables in the
        // same recomposition.
        isEnabled = true
    }

    // With the default 30, the label reads the text followed by (30s), then (29s) down to (1s),
    // about once a second, and finally the plain text once enabled.
    NormalButton(
        modifier = modifier,
        text = if (isEnabled) text else "$text (${timeRemaining}s)",
        enabled = isEnabled,
        onClick = onClick
    )
}

/**
 * Shows the remaining seconds in a circle while counting down, otherwise a clickable refresh icon.
 */
@Composable
fun RefreshButton(
    isCountingDown: Boolean,
    countDown: Int,
    padding: Dp = if (isPortrait()) 12.dp else 11.dp,
    onClick: () -> Unit
) {
    // The icon and the countdown circle share this size, 36 dp in portrait and 22 dp otherwise, so
    // switching between them does not change the layout.
    val boxSize = if (isPortrait()) 36.dp else 22.dp
    val icon = R.drawable.ic_refresh

    // Only the refresh icon takes clicks. While counting down, the circle is not clickable. This
    // click does not go through debounceClick.
    Box(modifier = Modifier.padding(padding)) {
        // isCountingDown alone picks the branch, and countDown is drawn as given, including zero
        // or negative values.
        if (isCountingDown) {
            // A filled circle in color4, the same size as the icon, with the number centred in it.
            Box(
                modifier = Modifier
                    .size(boxSize)
                    .clip(CircleShape)
                    .background(ThemeTokens.color.color4),
                contentAlignment = Alignment.Center
            ) {
                DisplayText(text = countDown.toString())
            }
        } else {
            // The image is sized to boxSize, so the clickable area matches the icon exactly.
            Image(
                painter = painterResource(icon),
                contentDescription = "\u5237\u65b0CF",
                modifier = Modifier
                    .size(boxSize)
                    .clickable { onClick() }
            )
        }
    }
}

/**
 * Rounded text button with a border, an optional leading image and centered text.
 */
@Composable
fun CommonButton(
    modifier: Modifier = Modifier,
    boxModifier: Modifier = Modifier,
    textModifier: Modifier = Modifier.fillMaxWidth(),
    text: String,
    textColor: Color,
    borderWidth: Dp = 2.dp,
    imagePainter: Painter? = null,
    style: TextStyle = MaterialTheme.typography.labelMedium,
    colors: ButtonColors = ButtonDefaults.textButtonColors(),
    borderColor: Color = Color.Transparent,
    enabled: Boolean = true,
    horizontalPadding: Dp = 16.dp,
    verticalPadding: Dp = 8.dp,
    contentPadding: PaddingValues = PaddingValues(16.dp, 8.dp),
    onClick: () -> Unit
) {
    // Remembered, so the same source survives recompositions. TextButton reports presses through
    // it. The border is drawn before the clip, both with RoundedCornerShape(100), which gives a
    // pill outline for the border and the ripple.
    val interactionSource = remember { MutableInteractionSource() }

    // Two paddings stack: contentPadding inside TextButton and the inner Box padding. With the
    // defaults that gives 32 dp horizontally and 16 dp vertically around the text.
    TextButton(
        onClick = debounceClick(onClick),
        modifier = modifier
            .border(borderWidth, borderColor, RoundedCornerShape(100))
            .clip(RoundedCornerShape(100)),
        enabled = enabled,
        colors = colors,
        contentPadding = contentPadding,
        interactionSource = interactionSource,
    ) {
        // boxModifier comes before the inner padding, so a caller's size or background applies
        // outside that padding.
        Box(modifier = boxModifier.padding(horizontalPadding, verticalPadding)) {
            if (imagePainter != null) {
                // The image sits at CenterStart in the same Box as the text and overlaps it. The
                // text stays centered on the full width whether or not an image is shown.
                Image(
                    painter = imagePainter,
                    contentDescription = null,
                    modifier = Modifier
                        .size(24.dp, 26.dp)
                        .align(Alignment.CenterStart)
                )
            }
            // textModifier defaults to fillMaxWidth, so the text spans the box and
            // TextAlign.Center centres the glyphs. A replacement modifier without a width falls
            // back to being centred by align.
            Text(
                text = text,
                modifier = textModifier.align(Alignment.Center),
                color = textColor,
                textAlign = TextAlign.Center,
                style = style
            )
        }
    }
}

/**
 * Fully rounded selector with a 1 dp border, a bold label at the start and a small trailing icon
 * at the end, at a fixed 40 dp height. Its clicks are debounced the same way as CommonButton's.
 */
@Composable
fun SelectorButton(
    modifier: Modifier = Modifier,
    boxModifier: Modifier = Modifier.fillMaxWidth(),
    isError: Boolean = false,
    text: String,
    enabled: Boolean = true,
    contentPadding: PaddingValues = PaddingValues(
        horizontal = 16.dp,
        vertical = 0.dp
    ),
    onClick: () -> Unit
) {
    val borderColor = ColorTokens.color5
    val indication = ripple(bounded = true, color = ThemeTokens.color.color5)  // 需要跟随形状指示器
    val interactionSource =
        remember { MutableInteractionSource() }  // 此参数可用于监听按钮是否按下等动作

    // The modifiers apply the clip, then the border, then the extra ripple indication, then the
    // fixed height. The same interactionSource feeds both TextButton and that indication.
    TextButton(
        onClick = debounceClick(onClick),
        modifier = modifier
            .clip(RoundedCornerShape(100))
            .border(
                width = 1.dp,
                color = borderColor,
                shape = RoundedCornerShape(100)
            )
            .indication(interactionSource, indication)
            .height(40.dp),
        enabled = enabled,
        colors = ButtonDefaults.textButtonColors(
            containerColor = ThemeTokens.color.color5,
            contentColor = ThemeTokens.color.color4,
            disabledContainerColor = MaterialTheme.colorScheme.onPrimary.copy(alpha = 0.7f),
            disabledContentColor = MaterialTheme.colorScheme.onPrimary.copy(alpha = 0.7f),
        ),
        interactionSource = interactionSource,
        contentPadding = contentPadding,
    ) {
        // SpaceBetween pushes the label to the start and the icon to the end. boxModifier defaults
        // to fillMaxWidth, so the row spans the button.
        Row(
            modifier = boxModifier,
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = text,
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = MyTypography.fontFamilyNotoSans,
                letterSpacing = 0.45.sp
            )

            val iconModifier = Modifier.size(10.dp)
            Icon(
                painter = painterResource(R.drawable.ic_trl),
                contentDescription = null,
                modifier = iconModifier
            )
        }
    }
}

/**
 * Wraps [onClick] so that clicks within [debouncePeriod] milliseconds of the last accepted click are ignored.
 */
@Composable
fun debounceClick(
    onClick: () -> Unit,
    debouncePeriod: Long = 1000L,
    enableDebounce: Boolean = true
): () -> Unit {
    val lastClickTimestamp = remember { mutableStateOf(0L) }
    // The timestamp is remembered apart from the wrapper, so a new onClick lambda on recomposition
    // rebuilds the wrapper but keeps the last accepted time. It starts at 0, so the first click
    // always passes.
    return remember(enableDebounce, lastClickTimestamp, debouncePeriod, onClick) {
        {
            // With enableDebounce false, every click goes straight through and the timestamp is
            // never updated.
            if (enableDebounce) {
                val currentTime = System.currentTimeMillis()
                // With the default 1000 ms, a click at 5000 is accepted, one at 5600 is ignored
                // (600 < 1000), and one at 6000 is accepted again because the check is >=.
                if (currentTime - lastClickTimestamp.value >= debouncePeriod) {
                    // The timestamp is set before onClick runs, so a click raised from inside
                    // onClick is already filtered.
                    lastClickTimestamp.value = currentTime
                    onClick()
                }
            } else {
                onClick()
            }
        }
    }
}

/***
 *        ____  ____
 *       |  _ \|  _ \
 *      | |_) | |_) |
 *      |  __/|  _ <
 *      |_|   |_| \_\
 *
 *     Button Preview
 */

@Preview(uiMode = Configuration.UI_MODE_NIGHT_NO, backgroundColor = 0xFF_FFFFFF)
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES, backgroundColor = 0x44_FFFFFF)
@Composable
fun PreviewNormalButton() {
    // The two Preview annotations render this twice, in day and in night mode, each over its own
    // background. The theme wrapper supplies the MaterialTheme values the buttons read.
    MegaSDKTheme {
        NormalButton(
            text = "Normal Button",
            onClick = {}
        )
    }
}

@Preview(uiMode = Configuration.UI_MODE_NIGHT_NO, backgroundColor = 0xFF_FFFFFF)
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES, backgroundColor = 0x44_FFFFFF)
@Composable
fun PreviewNegativeNormalButton() {
    // Overrides the colours with the material defaults, so the preview shows shape and padding
    // rather than the negative colour token.
    MegaSDKTheme {
        NegativeNormalButton(
            text = "Negative Normal Button",
            btnColors = ButtonDefaults.buttonColors(),
            contentColor = ThemeTokens.color.color4,
            onClick = { }
        )
    }
}

@Preview(uiMode = Configuration.UI_MODE_NIGHT_NO, backgroundColor = 0xFF_FFFFFF)
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES, backgroundColor = 0x44_FFFFFF)
@Composable
fun PreviewHoloButton() {
    // Uses all defaults: a transparent fill, a 2 dp primary border and primary text.
    MegaSDKTheme {
        HoloButton(
            text = "Holo Button",
            onClick = {}
        )
    }
}

@Preview(uiMode = Configuration.UI_MODE_NIGHT_NO, backgroundColor = 0xFF_FFFFFF)
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES, backgroundColor = 0x44_FFFFFF)
@Composable
fun PreviewCommonButton() {
    // Passes an image, so the preview shows the leading icon overlapping the centred text.
    MegaSDKTheme {
        CommonButton(
            text = "Common Button",
            textColor = ThemeTokens.color.mainColor2,
            imagePainter = painterResource(id = R.drawable.logo),
            onClick = {}
        )
    }
}

@Preview(uiMode = Configuration.UI_MODE_NIGHT_NO, backgroundColor = 0xFF_FFFFFF)
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES, backgroundColor = 0x44_FFFFFF)
@Composable
fun PreviewSelectorButton() {
    // Caps the width at 260 dp, so the full-width row shows the label and icon pushed apart.
    MegaSDKTheme {
        SelectorButton(
            text = "Selector Button",
            onClick = { },
            modifier = Modifier.widthIn(max = Dp(260f))
        )
    }
}
