/*
 * Supplies the SDK's shared text composables: thin wrappers around Material3 Text that fix a
 * typography style and default colour, plus a helper that colours every occurrence of a substring.
 * The wrappers read MaterialTheme at composition time, so their default colours and styles follow
 * whatever theme encloses them. The two previews at the end render sample texts so the look can be
 * checked in the IDE under plain MaterialTheme and under MegaSDKTheme.
 */
package com.pribenia.sdk.ui.composeable.until.component

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.pribenia.sdk.ui.theme.MegaSDKTheme
import com.pribenia.sdk.ui.theme.MyTypography
import com.pribenia.sdk.ui.tokens.ThemeTokens

/**
 * Renders text in the theme's labelMedium style. The colour default is read from
 * MaterialTheme.colorScheme when the call composes, so it follows the enclosing theme rather than
 * a fixed value.
 */
@Composable
fun LabelMediumText(
    modifier: Modifier = Modifier,
    text: String,
    textAlign: TextAlign = TextAlign.Start,
    color: Color = MaterialTheme.colorScheme.onSurface,

    ) {
    Text(
        modifier = modifier,
        text = text,
        color = color,
        textAlign = textAlign,
        style = MaterialTheme.typography.labelMedium
    )
}


/**
 * Renders text in displaySmall. The fontWeight argument is passed to Text apart from the style, so
 * it overrides the weight displaySmall carries; callers get bold only by asking for it.
 */
@Composable
fun DisplayText(
    modifier: Modifier = Modifier,
    fontWeight: androidx.compose.ui.text.font.FontWeight = FontWeight.Normal,
    color: Color = MaterialTheme.colorScheme.onSurface,
    textAlign: TextAlign = TextAlign.Start,
    text: String,
) {
    Text(
        modifier = modifier,
        text = text,
        color = color,
        fontWeight = fontWeight,
        textAlign = textAlign,
        style = MaterialTheme.typography.displaySmall,
    )
}


/**
 * Renders text in bodyMedium with weight 400, the same value as FontWeight.Normal. It has no
 * alignment parameter, so text keeps Text's default alignment.
 */
@Composable
fun BodyMediumText(
    modifier: Modifier = Modifier,
    text: String,
    fontWeight: FontWeight = FontWeight(400),
    color: Color = MaterialTheme.colorScheme.onSurface,

    ) {
    Text(
        modifier = modifier,
        text = text,
        color = color,
        fontWeight = fontWeight,
        style = MaterialTheme.typography.bodyMedium
    )
}


/**
 * The default modifier gives full width and a 12dp horizontal inset. A caller-supplied modifier
 * replaces that whole chain rather than adding to it, so pass fillMaxWidth and padding again if
 * they are still wanted.
 */
@Composable
fun ErrorHintText(
    modifier: Modifier = Modifier
        .fillMaxWidth()
        .padding(horizontal = 12.dp),
    text: String,
    color: Color = ThemeTokens.color.color8,
    fontWeight: FontWeight = FontWeight(400),
    textAlign: TextAlign = TextAlign.Start

    ) {
    // The style is built from scratch with 12sp and the Noto Sans family instead of coming from
    // MaterialTheme.typography, so changes to theme typography do not reach this text.
    Text(
        modifier = modifier,
        text = text,
        style = TextStyle(
            fontWeight = fontWeight,
            fontSize = 12.sp,
            fontFamily = MyTypography.fontFamilyNotoSans,
            color = color,
            textAlign = textAlign

        )
    )
}


/**
 * Builds, rather than draws, an AnnotatedString in which every match of highlightText gets
 * highlightColor and the rest gets color. The Composable annotation means it can only be called
 * from composition.
 */
@Composable
fun HighLightAnnotatedString(
    fullText: String,
    highlightText: String,
    highlightColor: Color,
    color: Color
): AnnotatedString {
    return buildAnnotatedString {
        // Splitting drops the matches, so they are put back between parts. Example: "a-b-c" with
        // "-" gives parts a, b, c. A leading match gives an empty first part, and no match gives
        // one part with nothing highlighted.
        val parts = fullText.split(highlightText)

        parts.forEachIndexed { index, part ->
            withStyle(SpanStyle(color = color)) {
                append(part)
            }

            // A match sits between each pair of parts, so none follows the last. For three parts,
            // highlights go after index 0 and 1 only, which rebuilds the original text.
            if (index < parts.size - 1) {
                withStyle(SpanStyle(color = highlightColor)) {
                    append(highlightText)
                }
            }
        }
    }
}

/**
 * Wraps the samples in plain MaterialTheme, so colours come from MaterialTheme's scheme rather
 * than the SDK theme.
 */
@Preview(showBackground = true, name = "Label Text Demo")
@Composable
fun PreviewLabelText() {
    MaterialTheme {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(20.dp)
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                LabelMediumText(
                    text = "Crash",
                    color = MaterialTheme.colorScheme.onSurface
                )
                LabelMediumText(
                    text = "メインの背景色はprimaryContainerに、テキスト色はonPrimaryContainerに合わせると美的統一がとれます",
                    color = MaterialTheme.colorScheme.onPrimaryContainer,
                    modifier = Modifier
                        .background(
                            color = MaterialTheme.colorScheme.primaryContainer,
                            shape = RoundedCornerShape(6.dp)
                        )
                        .padding(12.dp)
                )
                // No shape is given to the border, so it stays rectangular while the background is
                // rounded. Padding comes last, so the background also fills the 12dp around the
                // text.
                LabelMediumText(
                    text = "メインの背景色はprimaryContainerに、テキスト色はonPrimaryContainerに合わせると美的統一がとれます",
                    color = MaterialTheme.colorScheme.onTertiaryContainer,
                    modifier = Modifier
                        .border(width = 1.dp, color = ThemeTokens.color.color8)
                        .background(
                            color = MaterialTheme.colorScheme.tertiaryContainer,
                            shape = RoundedCornerShape(6.dp)
                        )
                        .padding(12.dp)
                )
            }
        }
    }
}


/**
 * Uses MegaSDKTheme, so these samples show DisplayText with the SDK's own colour scheme and
 * typography.
 */
@Preview(showBackground = true, name = "Display Text Demo")
@Composable
fun PreviewDisplayText() {
    MegaSDKTheme {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(20.dp)
        ) {

            Column(
                modifier = Modifier
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // 英語で1行の場合
                DisplayText(
                    text = "You have Crash !!",
                    color = MaterialTheme.colorScheme.onPrimaryContainer
                )
                // 英語で2行以上の場合
                DisplayText(
                    text = "Crash Crash Crash Crash Crash Crash Crash Crash Crash",
                    color = MaterialTheme.colorScheme.onSurface,
                    fontWeight = FontWeight.Bold
                )
                DisplayText(
                    text = "Crash Crash Crash Crash Crash !!",
                    color = MaterialTheme.colorScheme.primary,
                    fontWeight = FontWeight.Bold
                )
                DisplayText(
                    text = "Crash Crash Crash Crash Crash",
                    color = MaterialTheme.colorScheme.primary,
                    fontWeight = FontWeight.Bold
                )

                // The only sample here that overrides the default start alignment, showing centred
                // text.
                DisplayText(
                    text = "Crash Crash Crash",
                    fontWeight = FontWeight.Bold,
                    color = MaterialTheme.colorScheme.primary,
                    textAlign = TextAlign.Center
                )
            }
        }

    }
}
