/*
 * Renders a tappable member row in two layouts: a landing style and a portrait style. Both clip
 * the caller's modifier to a 12dp rounded shape, attach the click handler, and then paint a
 * background through itemBg or itemBgBrush. Inside, both place an optional 24dp icon and bold
 * text, and the text comes from the item's text resolved against the current Android context. The
 * portrait style switches its background, border, icon and colors on the highlight flag. In both,
 * enabled gates the click.
 */
package com.pribenia.sdk.ui.composeable.member.until

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ripple
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.pribenia.sdk.presentation.util.MemberItem
import com.pribenia.sdk.ui.composeable.until.component.BodyMediumText
import com.pribenia.sdk.ui.composeable.until.component.itemBg
import com.pribenia.sdk.ui.composeable.until.component.itemBgBrush
import com.pribenia.sdk.ui.tokens.ThemeTokens

/**
 * Landing-style row. The caller's modifier starts the chain, so size or placement set outside
 * applies before clipping. Its padding values go straight to itemBg, with color4 as the content
 * background.
 */
@Composable
fun LandingMemberItemView(
    modifier: Modifier = Modifier,
    horizontalPadding: Dp = 20.dp,
    verticalPadding: Dp = 12.dp,
    pressColor: Color = ThemeTokens.color.colorItemBgBtnPress,
    enabled: Boolean = true,
    item: MemberItem,
    onClick: () -> Unit,
) {
    // The context is needed only to resolve item.text through asString below.
    val context = LocalContext.current
    // Remembering the source keeps one instance across recompositions, so press state survives
    // redraws of the row.
    val interactionSource = remember { MutableInteractionSource() }
    // The ripple is unbounded, but it is still cut to the 12dp corners because clip comes before
    // clickable in the modifier chain.
    val ripple = ripple(bounded = false, color = pressColor)
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(12.dp))
            .clickable(
                interactionSource = interactionSource,
                indication = ripple,
                enabled = enabled,
                onClick = onClick
            )
            .itemBg(
                horizontalPadding = horizontalPadding,
                verticalPadding = verticalPadding,
                contentBg = ThemeTokens.color.color4
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // The Row fills the width and aligns to CenterStart. The content is therefore vertically
        // centered even though the Box's own alignment is TopStart.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.CenterStart),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A null iconRes skips both the icon and its 10dp spacer, so the text starts right at
            // the padding edge.
            item.iconRes?.let {
                Image(
                    painter = painterResource(it),
                    contentDescription = null,
                    modifier = Modifier
                        .size(24.dp)
                )
                Spacer(modifier = Modifier.width(10.dp))
            }
            BodyMediumText(
                text = item.text.asString(context = context),
                fontWeight = FontWeight.Bold
            )
        }
    }
}

/**
 * Portrait-style row with a fixed 64dp height and full width. Unlike the landing row, its
 * clickable passes no indication, so press feedback comes from the default indication.
 */
@Composable
fun PortraitMemberItemView(
    modifier: Modifier = Modifier,
    horizontalPadding: Dp = 16.dp,
    highlight: Boolean = false,
    enabled: Boolean = true,
    item: MemberItem,
    onClick: () -> Unit,
) {

    val context = LocalContext.current
    // The content color is picked from the highlight flag before any layout is built.
    val contentColor: Color = if (highlight) {
        ThemeTokens.color.colorNormalBtnPress
    } else {
        ThemeTokens.color.colorHoloBtnPress
    }
    // Descendants that read LocalContentColor pick up this color. The text below overrides it with
    // its own explicit color.
    CompositionLocalProvider(LocalContentColor provides contentColor) {

        // The two branches share the same size, clip and click setup and differ only in the
        // background call. The highlight branch uses a brush background with a mainColor1 border.
        // The plain branch passes enabled on to itemBg.
        val backgroundModifier = if (highlight) {
            modifier
                .fillMaxWidth()
                .height(64.dp)
                .clip(RoundedCornerShape(12.dp))
                .clickable(
                    enabled = enabled,
                    onClick = onClick
                )
                .itemBgBrush(
                    bgColor = ThemeTokens.color.colorItemHighLightBgBtn,
                    borderColor = ThemeTokens.color.mainColor1,
                    horizontalPadding = horizontalPadding
                )
        } else {
            modifier
                .fillMaxWidth()
                .height(64.dp)
                .clip(RoundedCornerShape(12.dp))
                .clickable(
                    enabled = enabled,
                    onClick = onClick
                )
                .itemBg(
                    horizontalPadding = horizontalPadding,
                    enable = enabled
                )
        }

        Box(
            modifier = backgroundModifier,
            contentAlignment = Alignment.TopStart
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.CenterStart),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Highlighted rows use iconResH and other rows use iconRes. If the chosen id is
                // null, no icon appears even when the other id is set.
                val id = if (highlight) item.iconResH else item.iconRes
                id?.let {
                    Image(
                        painter = painterResource(id = it),
                        contentDescription = null,
                        modifier = Modifier
                            .size(24.dp)
                    )
                    Spacer(modifier = Modifier.width(10.dp))
                }
                // Highlighted text takes the scheme's background color. Otherwise it uses
                // onSurface.
                val textColor = if (highlight) {
                    MaterialTheme.colorScheme.background
                } else {
                    MaterialTheme.colorScheme.onSurface
                }
                BodyMediumText(
                    text = item.text.asString(context = context),
                    fontWeight = FontWeight.Bold,
                    color = textColor
                )

            }
        }
    }
}
