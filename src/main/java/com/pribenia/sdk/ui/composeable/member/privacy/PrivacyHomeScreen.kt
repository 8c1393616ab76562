/*
 * Builds the member privacy screen, which offers a privacy policy row and a terms of use row.
 * Every tap becomes a MemberPolicesHomeAction sent to one callback. PrivacyHomeScreen picks a
 * portrait or landscape layout. Both layouts take their rows from policyItemsContent, so the rows
 * look and act the same and only the header differs. Portrait takes back from TextHeader's onBack,
 * while landscape gets HeaderAction values from LandingHeader and keeps only BackAction.
 */
package com.pribenia.sdk.ui.composeable.member.privacy

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.pribenia.sdk.presentation.member.polices.MemberPolicesHomeAction
import com.pribenia.sdk.presentation.member.polices.MemberPolicesHomeViewModel
import com.pribenia.sdk.R
import com.pribenia.sdk.presentation.util.MemberItem
import com.pribenia.sdk.presentation.util.StringValue
import com.pribenia.sdk.ui.composeable.member.until.LandingMemberItemView
import com.pribenia.sdk.ui.composeable.portrait.PortraitHeaderScrollLayout
import com.pribenia.sdk.ui.composeable.portrait.TextHeader
import com.pribenia.sdk.ui.composeable.until.isPortrait
import com.pribenia.sdk.ui.composeable.until.component.LandingColumn
import com.pribenia.sdk.ui.composeable.until.component.LandingHeader
import com.pribenia.sdk.ui.composeable.until.component.HeaderAction
import com.pribenia.sdk.ui.composeable.until.component.HeaderType
import com.pribenia.sdk.ui.composeable.until.component.MegaSurfaceLazyColumn

/**
 * Row height in dp, used for both rows in both orientations.
 */
private const val policyItemHeight = 64

@Composable
private fun LandingMemberHomeView(onAction: (MemberPolicesHomeAction) -> Unit) {
    // Landscape order is the Privacy header, a 20dp gap, then the two rows inside LandingColumn.
    MegaSurfaceLazyColumn {
        val type = HeaderType.MemberHeaderType.Privacy()
        // LandingHeader reports HeaderAction values rather than screen actions, so
        // landingHeaderAction maps them to MemberPolicesHomeAction.
        LandingHeader(headerType = type, onAction = landingHeaderAction(onAction))
        Spacer(Modifier.height(20.dp))
        LandingColumn(content = policyItemsContent(onAction))
    }
}

@Composable
private fun PortraitMemberHomeView(onAction: (MemberPolicesHomeAction) -> Unit) {
    val type = HeaderType.MemberHeaderType.Privacy()
    // The title and back flag come from the same Privacy header type as in landscape, so both
    // orientations show the same title text.
    PortraitHeaderScrollLayout(
        headerContent = TextHeader(
            title = StringValue.StringResource(type.titleResId),
            showBack = type.showBack,
            onBack = { onAction(MemberPolicesHomeAction.BACK) }
        ),
        bodyContent = {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                content = policyItemsContent(onAction)
            )
        }
    )
}

@Preview
@Composable
private fun PreviewLandingMemberHomeView() {
    // A no-op callback lets the preview render without a view model.
    LandingMemberHomeView(onAction = {})
}

@Preview
@Composable
private fun PreviewPortraitMemberHomeView() {
    // As in the landscape preview, taps are dropped.
    PortraitMemberHomeView(onAction = {})
}

@Composable
internal fun PrivacyHomeScreen(viewModel: MemberPolicesHomeViewModel) {
    // Both branches pass the same viewModel::submitAction, so the view model gets the same actions
    // whatever the orientation.
    if (isPortrait())
        PortraitMemberHomeView(
            onAction = viewModel::submitAction
        )
    else
        LandingMemberHomeView(
            onAction = viewModel::submitAction
        )
}

/**
 * Landscape header: back submits BACK; title taps are ignored.
 */
private fun landingHeaderAction(onAction: (MemberPolicesHomeAction) -> Unit): (HeaderAction) -> Unit = {
    if (it == HeaderAction.BackAction) onAction(MemberPolicesHomeAction.BACK)
}

/**
 * The two items (privacy policy, terms of use), in both orientations.
 */
private fun policyItemsContent(onAction: (MemberPolicesHomeAction) -> Unit): @Composable ColumnScope.() -> Unit = {
    LandingMemberItemView(
        Modifier.height(policyItemHeight.dp), item = privacyPolicyItem(),
        onClick = privacyPolicyClick(onAction)
    )
    Spacer(Modifier.height(12.dp))
    LandingMemberItemView(
        Modifier.height(policyItemHeight.dp), item = termsOfUseItem(),
        onClick = termsOfUseClick(onAction)
    )
}

/**
 * The privacy policy item, with no icon.
 */
private fun privacyPolicyItem(): MemberItem = object : MemberItem {
    // The title is a string resource reference that is resolved at display time.
    override val text: StringValue = StringValue.StringResource(R.string.privacy_policy_title_text)
    // Both icon fields are null, so the row shows text only.
    override val iconRes: Int? = null
    override val iconResH: Int? = null
}

/**
 * The terms of use item, with no icon.
 */
private fun termsOfUseItem(): MemberItem = object : MemberItem {
    // Same shape as the privacy item; only the string resource differs.
    override val text: StringValue = StringValue.StringResource(R.string.term_user_title_text)
    override val iconRes: Int? = null
    override val iconResH: Int? = null
}

/**
 * Tapping the privacy policy row submits PRIVACY.
 */
private fun privacyPolicyClick(onAction: (MemberPolicesHomeAction) -> Unit): () -> Unit = { onAction(MemberPolicesHomeAction.PRIVACY) }

/**
 * Tapping the terms of use row submits TOS.
 */
private fun termsOfUseClick(onAction: (MemberPolicesHomeAction) -> Unit): () -> Unit = { onAction(MemberPolicesHomeAction.TOS) }
