/*
 * Shows a policy screen made of a header with a back control over a block of body text, with one
 * layout for portrait and another for landscape. PoliciesView calls isPortrait() and passes its
 * three arguments unchanged to one of the two private layouts. Both layouts send back presses to
 * onBackClick. Two previews draw each layout with sample text.
 */
package com.pribenia.sdk.ui.composeable.until.policies

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.pribenia.sdk.presentation.util.StringValue
import com.pribenia.sdk.ui.composeable.portrait.PortraitHeaderScrollLayout
import com.pribenia.sdk.ui.composeable.portrait.TextHeader
import com.pribenia.sdk.ui.composeable.until.isPortrait
import com.pribenia.sdk.ui.composeable.until.component.AppDivider
import com.pribenia.sdk.ui.composeable.until.component.BodyMediumText
import com.pribenia.sdk.ui.composeable.until.component.HeaderAction
import com.pribenia.sdk.ui.composeable.until.component.HeaderType
import com.pribenia.sdk.ui.composeable.until.component.LandingHeader
import com.pribenia.sdk.ui.composeable.until.component.MegaSurface
import com.pribenia.sdk.ui.theme.MegaSDKTheme

@Composable
fun PoliciesView(
    headerType: HeaderType,
    contentText: String,
    onBackClick: () -> Unit,
) {
    // Both branches take the same arguments, so a new parameter must be added to both layouts.
    if (isPortrait()) {
        PoliciesViewPortrait(
            headerType = headerType,
            contentText = contentText,
            onBackClick = onBackClick
        )
    } else {
        PoliciesViewLanding(
            headerType = headerType,
            contentText = contentText,
            onBackClick = onBackClick
        )
    }
}

@Composable
private fun PoliciesViewLanding(
    headerType: HeaderType,
    contentText: String,
    onBackClick: () -> Unit,
) {
    MegaSurface {
        // LandingHeader reports taps as HeaderAction values, and only BackAction reaches the
        // caller; the else branch drops any other action.
        LandingHeader(headerType = headerType) { action ->
            when (action) {
                HeaderAction.BackAction -> onBackClick()
                // Title clicks are ignored on this screen.
                HeaderAction.TitleClickAction -> {}
                else -> {}
            }
        }
        // The whole text is one item, so the list scrolls it as a single block.
        LazyColumn {
            item {
                BodyMediumText(text = contentText)
            }
        }
    }
}

@Composable
private fun PoliciesViewPortrait(
    headerType: HeaderType,
    contentText: String,
    onBackClick: () -> Unit,
) {
    // This layout builds its own header from the title resource id in headerType and turns on the
    // back arrow, while the landscape layout hands headerType to LandingHeader as it is.
    PortraitHeaderScrollLayout(
        TextHeader(
            title = StringValue.StringResource(headerType.titleResId),
            showBack = true,
            onBack = { onBackClick() }
        ),
        bodyContent = {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // A divider and a 20 dp gap separate the header from the text.
                AppDivider()
                Spacer(modifier = Modifier.height(20.dp))
                BodyMediumText(text = contentText)
            }
        }
    )
}

@Preview
@Composable
fun PreviewPoliciesViewPortrait() {
    MegaSDKTheme {
        PoliciesViewPortrait(
            headerType = HeaderType.LoginHeaderType.PrivacyPolicy(),
            contentText = "Content",
            onBackClick = {}
        )
    }
}

@Composable
@Preview
fun PreviewPoliciesViewLandscape() {
    // This preview uses a different header type from the portrait preview, so the two show
    // different titles.
    MegaSDKTheme {
        PoliciesViewLanding(
            headerType = HeaderType.LoginHeaderType.TermUser(),
            contentText = "Content",
            onBackClick = {}
        )
    }
}
