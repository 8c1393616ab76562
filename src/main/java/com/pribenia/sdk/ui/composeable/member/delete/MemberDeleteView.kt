/*
 * Renders the account deletion screen from a MemberDeleteViewState and reports every button press
 * only through onAction. The screen shows one of three steps, picked by state.page: a warning with
 * Back and Yes, a notice with Back and a CountdownButton confirm, and a success message with one
 * button. Each step's callbacks are built from onAction by the Portrait* or Landing* helpers and
 * kept with remember, so they are rebuilt only when onAction changes. Orientation is checked by
 * isPortrait() twice: once to pick the outer container and again inside each StepNPage to pick its
 * layout variant, which is also how the previews choose a layout.
 */
package com.pribenia.sdk.ui.composeable.member.delete

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.pribenia.sdk.R
import com.pribenia.sdk.presentation.member.delete.MemberDeleteViewAction
import com.pribenia.sdk.presentation.member.delete.MemberDeleteViewPage
import com.pribenia.sdk.presentation.member.delete.MemberDeleteViewState
import com.pribenia.sdk.ui.composeable.until.isPortrait
import com.pribenia.sdk.ui.composeable.until.component.BodyMediumText
import com.pribenia.sdk.ui.composeable.until.component.CountdownButton
import com.pribenia.sdk.ui.composeable.until.component.DisplayText
import com.pribenia.sdk.ui.composeable.until.component.HeaderType
import com.pribenia.sdk.ui.composeable.until.component.HighLightAnnotatedString
import com.pribenia.sdk.ui.composeable.until.component.LabelMediumText
import com.pribenia.sdk.ui.composeable.until.component.LandingColumn
import com.pribenia.sdk.ui.composeable.until.component.LandingHeader
import com.pribenia.sdk.ui.composeable.until.component.MegaSurfaceLazyColumn
import com.pribenia.sdk.ui.composeable.until.component.NegativeNormalButton
import com.pribenia.sdk.ui.composeable.until.component.NormalButton
import com.pribenia.sdk.ui.composeable.until.component.NormalColumn
import com.pribenia.sdk.ui.theme.MegaSDKTheme
import com.pribenia.sdk.ui.tokens.ThemeTokens

/**
 * Picks the outer container by orientation; both containers get the same state and onAction, so
 * only layout differs, not the steps or the actions sent.
 */
@Composable
fun MemberDeleteView(
    state: MemberDeleteViewState,
    onAction: (MemberDeleteViewAction) -> Unit,
) {
    if (isPortrait()) {
        PortraitMemberDeleteView(state, onAction)
    } else {
        LandingMemberDeleteView(state, onAction)
    }
}

/**
 * Portrait container: a centered, padded Column inside MegaSurfaceLazyColumn holds the title
 * label, a 24dp gap and then the current step.
 */
@Composable
fun PortraitMemberDeleteView(
    state: MemberDeleteViewState,
    onAction: (MemberDeleteViewAction) -> Unit,
) {
    MegaSurfaceLazyColumn {
        Column(
            modifier = Modifier
                .padding(
                    horizontal = DeleteAccountDimens.HORIZONTAL_PADDING,
                    vertical = DeleteAccountDimens.VERTICAL_PADDING,
                )
                .fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            LabelMediumText(
                text = stringResource(R.string.delete_account_title_text),
            )
            Spacer(modifier = Modifier.height(24.dp))
            // Any page value other than Step1, Step2 or Step3 falls into the empty else branch, so
            // only the title label is drawn below the padding.
            when (state.page) {
                // Keying remember on onAction keeps the same callback object across recompositions
                // while onAction is unchanged; passing a new onAction builds a new callback, so a
                // step never keeps one built from an older onAction.
                MemberDeleteViewPage.Step1 -> Step1Page(
                    onBack = remember(onAction) { PortraitStep1OnBackClick(onAction) },
                    onContinue = remember(onAction) { PortraitGoToStep2(onAction) },
                )
                MemberDeleteViewPage.Step2 -> Step2Page(
                    onBack = remember(onAction) { PortraitStep2OnBackClick(onAction) },
                    onContinue = remember(onAction) { PortraitStartDeactivate(onAction) },
                )
                // The final page's OK button finishes the deactivation.
                MemberDeleteViewPage.Step3 -> Step3Page(
                    onOk = remember(onAction) { PortraitOnDeactivateFinish(onAction) },
                )
                else -> {}
            }
        }
    }
}

/**
 * Landscape container: LandingHeader with the Delete header type takes the place of the portrait
 * title label, and step content goes straight into MegaSurfaceLazyColumn with no padded Column
 * around it.
 */
@Composable
fun LandingMemberDeleteView(
    state: MemberDeleteViewState,
    onAction: (MemberDeleteViewAction) -> Unit,
) {
    MegaSurfaceLazyColumn {
        LandingHeader(
            headerType = HeaderType.MemberHeaderType.Delete(),
        )
        // Same page-to-step mapping as portrait, but the callbacks come from the Landing* helpers
        // instead of the Portrait* ones.
        when (state.page) {
            MemberDeleteViewPage.Step1 -> Step1Page(
                onBack = remember(onAction) { LandingStep1OnBackClick(onAction) },
                onContinue = remember(onAction) { LandingGoToStep2(onAction) },
            )
            MemberDeleteViewPage.Step2 -> Step2Page(
                onBack = remember(onAction) { LandingStep2OnBackClick(onAction) },
                onContinue = remember(onAction) { LandingStartDeactivate(onAction) },
            )
            MemberDeleteViewPage.Step3 -> Step3Page(
                onOk = remember(onAction) { LandingOnDeactivateFinish(onAction) },
            )
            else -> {}
        }
    }
}

/**
 * Checks orientation again, so the right variant is chosen even when this is called outside the
 * containers, as Step1Preview does.
 */
@Composable
private fun Step1Page(onBack: () -> Unit, onContinue: () -> Unit) {
    if (isPortrait()) {
        PortraitStep1Page(onBack, onContinue)
    } else {
        LandingStep1Page(onBack, onContinue)
    }
}

@Composable
private fun PortraitStep1Page(onBack: () -> Unit, onContinue: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Padding comes before width and height, so it sits outside the size: the icon takes 67+3
        // = 70dp by 57+3 = 60dp, with the image drawn in the inner 67 by 57dp. A null
        // contentDescription marks it as decorative for accessibility services.
        Image(
            painter = painterResource(id = R.drawable.ic_warnning),
            contentDescription = null,
            modifier = Modifier.align(Alignment.CenterHorizontally)
                .padding(1.5.dp)
                .width(67.dp)
                .height(57.dp),
        )
        Spacer(modifier = Modifier.height(30.dp))
        // The second hint string is passed as the highlight inside the first, drawn in color8,
        // with the rest of the text in color3.
        Text(
            text = HighLightAnnotatedString(
                fullText = stringResource(R.string.delete_account_hint_message_text_1),
                highlightText = stringResource(R.string.delete_account_hint_message_text_2),
                highlightColor = ThemeTokens.color.color8,
                color = ThemeTokens.color.color3,
            ),
            modifier = Modifier.fillMaxWidth(),
            style = MaterialTheme.typography.bodyMedium,
            textAlign = TextAlign.Start,
        )
        Spacer(modifier = Modifier.height(32.dp))
        // Both buttons have weight 0.5f, so they split the width left after the BUTTON_SPACING
        // spacer evenly, e.g. 300dp minus 16dp of spacing gives 142dp each.
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            NegativeNormalButton(
                text = stringResource(R.string.common_back_btn),
                modifier = Modifier.weight(0.5f),
                onClick = onBack,
            )
            Spacer(modifier = Modifier.width(DeleteAccountDimens.BUTTON_SPACING))
            NormalButton(
                text = stringResource(R.string.common_yes),
                modifier = Modifier.weight(0.5f),
                onClick = onContinue,
            )
        }
        Spacer(
            modifier = Modifier.height(30.dp),
        )
    }
}

/**
 * Renders whichever Step1 variant matches the preview device's orientation, with no-op callbacks.
 */
@Preview
@Composable
private fun Step1Preview() =
    MegaSDKTheme {
        Step1Page(onBack = {}, onContinue = {})
    }

/**
 * Landscape Step1 puts the icon beside the hint text instead of above it and wraps the step in
 * NormalColumn.
 */
@Composable
private fun LandingStep1Page(onBack: () -> Unit, onContinue: () -> Unit) {
    NormalColumn {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // align(Alignment.Top) overrides the Row's CenterVertically for the icon only, keeping
            // it level with the first line when the text wraps; its drawn height is 28dp plus 3dp
            // of padding.
            Image(
                painter = painterResource(id = R.drawable.ic_warnning),
                contentDescription = null,
                modifier = Modifier.align(Alignment.Top)
                    .padding(1.5.dp)
                    .width(DeleteAccountDimens.WARNING_ICON_SIZE_LANDSCAPE)
                    .height(28.dp),
            )

            Spacer(modifier = Modifier.width(15.dp))

            // Same highlighted text as portrait, but without fillMaxWidth, so it takes only the
            // width the Row leaves after the icon and the 15dp spacer.
            Text(
                text = HighLightAnnotatedString(
                    fullText = stringResource(R.string.delete_account_hint_message_text_1),
                    highlightText = stringResource(R.string.delete_account_hint_message_text_2),
                    highlightColor = ThemeTokens.color.color8,
                    color = ThemeTokens.color.color3,
                ),
                style = MaterialTheme.typography.bodyMedium,
                textAlign = TextAlign.Start,
            )
        }
        Spacer(modifier = Modifier.height(30.dp))
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            NegativeNormalButton(
                text = stringResource(R.string.common_back_btn),
                modifier = Modifier.weight(0.5f),
                onClick = onBack,
            )
            Spacer(modifier = Modifier.width(DeleteAccountDimens.BUTTON_SPACING))
            NormalButton(
                text = stringResource(R.string.common_yes),
                modifier = Modifier.weight(0.5f),
                onClick = onContinue,
            )
        }
        Spacer(modifier = Modifier.height(30.dp))
    }
}

/**
 * Orientation dispatch for the second step, as in Step1Page.
 */
@Composable
private fun Step2Page(onBack: () -> Unit, onContinue: () -> Unit) {
    if (isPortrait()) {
        PortraitStep2Page(onBack, onContinue)
    } else {
        LandingStep2Page(onBack, onContinue)
    }
}

@Preview
@Composable
private fun Step2Preview() =
    MegaSDKTheme {
        Step2Page(onBack = {}, onContinue = {})
    }

/**
 * Emits its children with no wrapping layout of its own, so they stack vertically only because the
 * portrait container calls it inside a Column.
 */
@Composable
private fun PortraitStep2Page(onBack: () -> Unit, onContinue: () -> Unit) {
    // clip must come before background; otherwise the color8 fill would be drawn with square
    // corners outside the 12dp rounding.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(ThemeTokens.color.color8),
        contentAlignment = Alignment.Center,
    ) {
        BodyMediumText(
            text = stringResource(R.string.delete_account_notice_text),
            color = ThemeTokens.color.color4,
            modifier = Modifier.padding(12.dp),
        )
    }
    Spacer(modifier = Modifier.height(20.dp))
    // The detail text is indented 12dp on each side, matching the notice's inner padding so the
    // two line up.
    DisplayText(
        text = stringResource(R.string.delete_account_message_detail_text),
        modifier = Modifier.padding(horizontal = 12.dp),
    )

    Spacer(modifier = Modifier.height(32.dp))
    Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        NegativeNormalButton(
            text = stringResource(R.string.common_back_btn),
            modifier = Modifier.weight(0.5f),
            onClick = onBack,
        )
        Spacer(modifier = Modifier.width(DeleteAccountDimens.BUTTON_SPACING))
        // Confirm goes through CountdownButton instead of NormalButton, the only place in this
        // flow that does so. Its onContinue starts the deactivation.
        CountdownButton(
            text = stringResource(R.string.common_confirm_btn),
            modifier = Modifier.weight(0.5f),
            onClick = onContinue,
        )
    }
    Spacer(
        modifier = Modifier.height(30.dp),
    )
}

/**
 * Also emits its pieces straight into the caller's scope, which in landscape is
 * MegaSurfaceLazyColumn's content with no Column in between.
 */
@Composable
private fun LandingStep2Page(onBack: () -> Unit, onContinue: () -> Unit) {
    // Unlike portrait, the notice band has no clip, so its color8 fill keeps square corners and
    // stretches across the full width.
    Box(
        modifier = Modifier.fillMaxWidth().background(ThemeTokens.color.color8),
        contentAlignment = Alignment.Center,
    ) {
        // verticalPadding = 0.dp keeps the notice text tight inside the colored band;
        // LandingColumn supplies only the side spacing.
        LandingColumn(verticalPadding = 0.dp) {
            Text(
                text = stringResource(R.string.delete_account_notice_text),
                modifier = Modifier.fillMaxWidth(),
                style = MaterialTheme.typography.bodyMedium,
                color = ThemeTokens.color.color4,
            )
        }
    }
    LandingColumn(verticalPadding = 0.dp) {
        Text(
            text = stringResource(R.string.delete_account_message_detail_text),
            modifier = Modifier.fillMaxWidth(),
            style = MaterialTheme.typography.displayLarge,
        )
    }
    // horizontalPadding = 0.dp lets the button row span the full width of its container, unlike
    // the texts above, which sit inside LandingColumn.
    NormalColumn(horizontalPadding = 0.dp) {
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            NegativeNormalButton(
                text = stringResource(R.string.common_back_btn),
                modifier = Modifier.weight(0.5f),
                onClick = onBack,
            )
            Spacer(modifier = Modifier.width(DeleteAccountDimens.BUTTON_SPACING))
            CountdownButton(
                text = stringResource(R.string.common_confirm_btn),
                modifier = Modifier.weight(0.5f),
                onClick = onContinue,
            )
        }
    }
    // Trailing 30dp gap below the buttons, the same bottom spacing the other steps end with.
    Spacer(
        modifier = Modifier.height(30.dp),
    )
}

/**
 * Orientation dispatch for the final step; its one callback reaches onAction through the
 * onDeactivateFinish helpers.
 */
@Composable
private fun Step3Page(onOk: () -> Unit) {
    if (isPortrait()) {
        PortraitStep3Page(onOk)
    } else {
        LandingStep3Page(onOk)
    }
}

@Composable
private fun PortraitStep3Page(onOk: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // fillMaxWidth together with align(Start) left-aligns the success text even though the
        // parent Column centers its children.
        BodyMediumText(
            text = stringResource(R.string.delete_account_success_text),
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.Start),
        )
        Spacer(modifier = Modifier.height(32.dp))
        // The single button reuses the common_yes label with NegativeNormalButton styling and
        // spans the full width; pressing it calls onOk.
        NegativeNormalButton(
            text = stringResource(R.string.common_yes),
            modifier = Modifier.fillMaxWidth(),
            onClick = onOk,
        )
    }
}

/**
 * Landscape Step3 adds a 10dp top gap, centers the success text rather than stretching it, and
 * leaves 30dp instead of 32dp above the button.
 */
@Composable
private fun LandingStep3Page(onOk: () -> Unit) {
    NormalColumn {
        Spacer(modifier = Modifier.height(10.dp))
        BodyMediumText(
            text = stringResource(R.string.delete_account_success_text),
            modifier = Modifier.align(Alignment.CenterHorizontally),
        )
        Spacer(modifier = Modifier.height(30.dp))
        NegativeNormalButton(
            text = stringResource(R.string.common_yes),
            modifier = Modifier.fillMaxWidth(),
            onClick = onOk,
        )
    }
}

/**
 * Renders the final step for the preview device's orientation with a no-op onOk.
 */
@Preview
@Composable
private fun Step3Preview() =
    MegaSDKTheme {
        Step3Page(onOk = {})
    }

/**
 * Shows only the bare MegaSurfaceLazyColumn surface with no content.
 */
@Preview
@Composable
private fun ErrorPreview() =
    MegaSDKTheme {
        MegaSurfaceLazyColumn { }
    }
