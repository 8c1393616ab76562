/*
 * Provides themed Compose containers and card-style modifiers for SDK screens. MegaSurface and
 * MegaSurfaceLazyColumn fill the space with a color4 surface and give their content a ColumnScope;
 * the lazy variant adds scrolling. NormalColumn and LandingColumn cap width before padding, so the
 * padding comes out of the cap. itemBg and itemBgBrush layer shadow, a 1dp border, a rounded
 * background and inner padding, in that order; itemBg can also dim its content when disabled.
 */
package com.pribenia.sdk.ui.composeable.until.component

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.pribenia.sdk.R
import com.pribenia.sdk.ui.theme.MegaSDKTheme
import com.pribenia.sdk.ui.tokens.ThemeTokens

/**
 * Content stacks from the top-start corner, and it receives the inner Column's scope, so weight
 * and alignment modifiers in it refer to that Column.
 */
@Composable
fun MegaSurface(
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit,
) {
    Surface(
        modifier = modifier
            .fillMaxSize(),
        color = ThemeTokens.color.color4,
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            content.invoke(this)
        }
    }
}

@Composable
fun MegaSurfaceLazyColumn(
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit,
) {
    Surface(
        modifier = modifier
            .fillMaxSize(),
        color = ThemeTokens.color.color4,
    ) {
        // All content sits in one lazy item, so it is composed as a whole rather than child by
        // child; the LazyColumn only adds vertical scrolling.
        LazyColumn {
            item {
                Column(content = content)
            }
        }
    }
}

@Composable
fun NormalColumn(
    modifier: Modifier = Modifier,
    verticalPadding: Dp = 20.dp,
    horizontalPadding: Dp = 24.dp,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    content: @Composable ColumnScope.() -> Unit,
) {
    // widthIn comes before padding, so the 372dp cap includes the padding: with the defaults the
    // content area is at most 372 − 2×24 = 324dp wide.
    Column(
        modifier = modifier
            .widthIn(max = 372.dp)
            .padding(horizontal = horizontalPadding, vertical = verticalPadding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = horizontalAlignment,
        content = content
    )
}

/**
 * 宽屏布局的 Column
 */
@Composable
fun LandingColumn(
    modifier: Modifier = Modifier,
    horizontalPadding: Dp = 24.dp,
    verticalPadding: Dp = 20.dp,
    horizontalAlignment: Alignment.Horizontal = Alignment.CenterHorizontally,
    content: @Composable ColumnScope.() -> Unit,
) {
    // Same layout as NormalColumn but with a 552dp cap and centered children by default, leaving
    // at most 552 − 48 = 504dp for content.
    Column(
        modifier = modifier
            .widthIn(max = 552.dp)
            .padding(horizontal = horizontalPadding, vertical = verticalPadding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = horizontalAlignment,
        content = content
    )
}


fun Modifier.itemBg(
    horizontalPadding: Dp = 20.dp,
    verticalPadding: Dp = 12.dp,
    contentBg: Color = ThemeTokens.color.color4,
    shape: Shape = RoundedCornerShape(12.dp),
    enable: Boolean = true,
): Modifier {
    // composed builds this chain separately for each element the modifier is applied to, at the
    // point where it is used in composition.
    return composed {
        // Shadow and border sit outside the background, and padding comes last, so it only insets
        // the children and not the drawn card.
        shadow(
            elevation = 2.dp,
            shape = shape,
            ambientColor = ThemeTokens.color.color3A40,
            spotColor = ThemeTokens.color.color3A40,
        )
            .border(1.dp, ThemeTokens.color.color5, shape)
            .background(contentBg, shape)
            .drawWithContent {
                drawContent()
                // Drawn after drawContent, so a disabled item shows its children under a 50% white
                // wash; because padding follows in the chain, the rect covers the whole card,
                // padding included.
                if (!enable) {
                    drawRect(color = Color.White.copy(alpha = 0.5f))
                }
            }
            .padding(horizontal = horizontalPadding, vertical = verticalPadding)
    }
}

@Preview(showBackground = true)
@Composable
fun PreviewNormalColumn() {
    MegaSDKTheme {
        NormalColumn {
            // Account
            LabelMediumText(
                modifier = Modifier,
                text = stringResource(R.string.mega_menu_account)
            )

            // Profile
            LabelMediumText(
                modifier = Modifier,
                text = stringResource(R.string.mega_menu_profile)
            )

            // Cooike Preferences
            LabelMediumText(
                modifier = Modifier,
                text = stringResource(R.string.mega_menu_cooike_preferences)
            )

            // Enable Passcode Lock
            LabelMediumText(
                modifier = Modifier,
                text = stringResource(R.string.mega_menu_enable_paw_lock)
            )
        }
    }
}

/**
 * 单个item容器边框高亮显示
 * @param bgColor item背景颜色
 * @param borderColor item边框高亮颜色，边框宽度为1.dp
 * @param horizontalPadding item左右padding
 * @param verticalPadding item上下padding
 */
@Stable
fun Modifier.itemBgBrush(
    bgColor: Brush = ThemeTokens.color.colorItemHighLightBgBtn,
    borderColor: Color = ThemeTokens.color.color4,
    horizontalPadding: Dp = 20.dp,
    verticalPadding: Dp = 12.dp,
): Modifier {
    // Same chain as itemBg but with a fixed 12dp shape, a Brush fill that allows gradients, a
    // caller-chosen border color and no disabled overlay.
    return this
        .shadow(
            elevation = 2.dp,
            shape = RoundedCornerShape(12.dp),
            ambientColor = ThemeTokens.color.color3A40,
            spotColor = ThemeTokens.color.color3A40,
        )
        .border(1.dp, borderColor, RoundedCornerShape(12.dp))
        .background(bgColor, RoundedCornerShape(12.dp))
        .padding(
            horizontal = horizontalPadding,
            vertical = verticalPadding
        )
}
