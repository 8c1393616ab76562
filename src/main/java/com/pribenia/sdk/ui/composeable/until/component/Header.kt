/*
 * Builds the top bar used across the SDK's screens. BaseBackHeader draws a padded, full-width Box
 * with an optional back image at the start edge, places the caller's content centered in the same
 * Box, and puts AppDivider below it. LandingHeader picks that centered content from a HeaderType.
 * It shows nothing for Empty, a logo image for Mega, and a text label from titleResId for the
 * other listed types. Back taps and title taps both go out through one onAction callback as
 * HeaderAction values. PreviewHeader stacks every variant on a black background.
 */
package com.pribenia.sdk.ui.composeable.until.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.pribenia.sdk.R
import com.pribenia.sdk.ui.composeable.until.component.HeaderAction.BackAction
import com.pribenia.sdk.ui.composeable.until.component.HeaderAction.TitleClickAction
import com.pribenia.sdk.ui.theme.MegaSDKTheme

@Composable
fun BaseBackHeader(
    modifier: Modifier = Modifier,
    showBack: Boolean,
    onBackClick: () -> Unit = {},
    content: @Composable BoxScope.() -> Unit
) {
    // The caller's modifier goes to the inner Box, not to this Column, so any padding or size
    // passed in shapes only the header row and not the divider.
    Column(
        modifier = Modifier, verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Box(
            modifier = modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp, vertical = 12.dp),
            contentAlignment = Alignment.Center
        ) {
            // Box stacks its children, so the back image is pinned to CenterStart while content
            // stays centered in the same row.
            if (showBack) {
                // The fixed 45×22 dp size with FillBounds stretches the drawable to exactly that
                // box, whatever its own aspect ratio.
                Image(
                    painter = painterResource(id = R.drawable.ic_back),
                    contentDescription = null,
                    modifier = Modifier
                        .width(45.dp)
                        .height(22.dp)
                        .clickable { onBackClick.invoke() }
                        .align(Alignment.CenterStart),
                    contentScale = ContentScale.FillBounds
                )
            }
            // The content runs with the Box's BoxScope as receiver, so callers can use align(). It
            // is drawn after the back image, so it sits above it where the two meet.
            content.invoke(this)
        }
        AppDivider()
    }
}

@Composable
fun LandingHeader(
    modifier: Modifier = Modifier,
    headerType: HeaderType,
    onAction: (headerAction: HeaderAction) -> Unit = {}
) {
    // This one modifier is shared by the logo and the text label, so either form of title reports
    // TitleClickAction.
    val centerModifier = Modifier.clickable { onAction.invoke(TitleClickAction) }
    // showBack comes from headerType, so the type alone decides whether a back button appears.
    BaseBackHeader(modifier = modifier,
        showBack = headerType.showBack,
        onBackClick = { onAction.invoke(BackAction) }) {
        when (headerType) {
            // Empty adds no centered content, leaving only the optional back image and the
            // divider.
            HeaderType.Empty -> {}

            is HeaderType.LoginHeaderType.Mega -> {
                Image(
                    painter = painterResource(id = R.drawable.ic_logo_landing),
                    contentDescription = null,
                    modifier = centerModifier
                        .width(178.dp)
                        .height(24.dp),
                    contentScale = ContentScale.FillBounds
                )
            }

            is HeaderType.LoginHeaderType.Register,
            is HeaderType.LoginHeaderType.Guest,
            is HeaderType.LoginHeaderType.ResetPassword,
            is HeaderType.LoginHeaderType.PrivacyPolicy,
            is HeaderType.LoginHeaderType.TermUser,
            is HeaderType.MemberHeaderType.Root,
            is HeaderType.MemberHeaderType.Binding,
            is HeaderType.MemberHeaderType.Delete,
            is HeaderType.MemberHeaderType.Change,
            is HeaderType.MemberHeaderType.Privacy,
            is HeaderType.MemberHeaderType.Report -> {
                // Every type in this branch is read through titleResId after the smart cast, so
                // each one must expose a string resource id.
                LabelMediumText(
                    modifier = centerModifier,
                    text = stringResource(id = headerType.titleResId )
                )
            }
        }
    }
}

@Preview
@Composable
fun PreviewHeader() {
    // The theme wrapper lets text styles and colors resolve in the preview.
    MegaSDKTheme {
        Column(modifier = Modifier.background(color = Color.Black)) {

            LandingHeader(headerType = HeaderType.Empty)
            LandingHeader(headerType = HeaderType.LoginHeaderType.Mega())
            LandingHeader(headerType = HeaderType.LoginHeaderType.Register())
            LandingHeader(headerType = HeaderType.LoginHeaderType.Guest())
            LandingHeader(headerType = HeaderType.LoginHeaderType.ResetPassword())
            LandingHeader(headerType = HeaderType.LoginHeaderType.PrivacyPolicy())
            LandingHeader(headerType = HeaderType.LoginHeaderType.TermUser())

            LandingHeader(headerType = HeaderType.MemberHeaderType.Root())
            LandingHeader(headerType = HeaderType.MemberHeaderType.Binding())
            LandingHeader(headerType = HeaderType.MemberHeaderType.Delete())
            LandingHeader(headerType = HeaderType.MemberHeaderType.Change())
            LandingHeader(headerType = HeaderType.MemberHeaderType.Privacy())
            LandingHeader(headerType = HeaderType.MemberHeaderType.Report())
        }
    }
}
