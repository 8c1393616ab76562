/*
 * Renders the member root screen from a MemberRootViewState. isPortrait() picks between a portrait
 * and a landscape form at three levels: the whole screen, the status head and the action section.
 * The status head turns Guest, LoggedIn or Takeover into a card, and LoggedIn shows the OAuth type
 * name with the email passed through MarkEmailUseCase. Both screen forms build the same four
 * MemberMethod entries, each paired with an enabled flag, and only DELETE_ACCOUNT depends on the
 * status. Item clicks reach onAction as OnMemberClick, and the portrait back button sends
 * OnBackClick.
 */
package com.pribenia.sdk.ui.composeable.member.root

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp

import com.pribenia.sdk.R
import com.pribenia.sdk.data.model.api.response.AuthBindInfo
import com.pribenia.sdk.domain.usecases.until.MarkEmailUseCase
import com.pribenia.sdk.presentation.member.root.MemberRootViewAction
import com.pribenia.sdk.presentation.member.root.MemberRootViewState
import com.pribenia.sdk.presentation.member.root.MemberStatus
import com.pribenia.sdk.presentation.util.MemberMethod
import com.pribenia.sdk.presentation.util.StringValue
import com.pribenia.sdk.ui.composeable.member.until.LandingMemberItemView
import com.pribenia.sdk.ui.composeable.member.until.PortraitMemberItemView
import com.pribenia.sdk.ui.composeable.portrait.PortraitHeaderScrollLayout
import com.pribenia.sdk.ui.composeable.portrait.TextHeader
import com.pribenia.sdk.ui.composeable.until.isPortrait
import com.pribenia.sdk.ui.composeable.until.component.BodyMediumText
import com.pribenia.sdk.ui.composeable.until.component.DisplayText
import com.pribenia.sdk.ui.composeable.until.component.HeaderType
import com.pribenia.sdk.ui.composeable.until.component.LabelMediumText
import com.pribenia.sdk.ui.composeable.until.component.LandingColumn
import com.pribenia.sdk.ui.composeable.until.component.LandingHeader
import com.pribenia.sdk.ui.composeable.until.component.MegaSurfaceLazyColumn
import com.pribenia.sdk.ui.composeable.until.component.itemBg
import com.pribenia.sdk.ui.theme.MegaSDKTheme
import com.pribenia.sdk.ui.tokens.ThemeTokens

@Composable
private fun LandingGuestItemView() {
    // Guest and Takeover share the same binding hint as detail and differ only in the title
    // string.
    NonLoginItemView(
        stringResource(R.string.member_guest_account_text),
        stringResource(R.string.member_binding_account_hint)
    )
}

@Composable
private fun LandingLoginItemView(info: AuthBindInfo) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .itemBg()
    ) {
        BodyMediumText(
            text = stringResource(R.string.member_now_login_text),
            color = MaterialTheme.colorScheme.secondary
        )
        // The label joins the enum name and the result of MarkEmailUseCase().execute with a
        // full-width colon. A new use case instance is created on every recomposition.
        DisplayText(text = "${info.oAuthType.name}：${MarkEmailUseCase().execute(info.email)}")
    }
}

@Composable
private fun LandingMemberRootHead(status: MemberStatus) {
    // Guest and Takeover are matched by equality, while LoggedIn is matched by type so the smart
    // cast exposes loginOAuth. The when has no else, so any other MemberStatus draws no head.
    when {
        status == MemberStatus.Guest -> {
            LandingGuestItemView()
        }

        status is MemberStatus.LoggedIn -> {
            LandingLoginItemView(status.loginOAuth)
        }

        status == MemberStatus.Takeover -> {
            LandingTakeoverItemView()
        }
    }
}

@Composable
private fun LandingMemberSection(
    modifier: Modifier = Modifier,
    list: List<Pair<MemberMethod, Boolean>>,
    onAction: (MemberRootViewAction) -> Unit,
) {
    Column(modifier = modifier) {
        // Two items per row in landscape
        list.chunked(2).forEach { pair ->
            Spacer(modifier = Modifier.height(12.dp))
            Row(modifier = Modifier.fillMaxWidth()) {
                pair.forEach { (item, isSelected) ->
                    LandingMemberItemView(
                        item = item,
                        enabled = isSelected,
                        modifier = Modifier.weight(0.5f),
                    ) {
                        onAction(MemberRootViewAction.OnMemberClick(item))
                    }

                    // The gap goes only between items: in [PRIVACY, DELETE_ACCOUNT] it follows
                    // PRIVACY alone. The check compares MemberMethod values, so a row holding the
                    // same method twice would get no gap.
                    if (pair.last().first != item) {
                        Spacer(modifier = Modifier.width(12.dp))
                    }
                }
            }
        }
    }

}

@Composable
fun LandingTakeoverItemView() {
    NonLoginItemView(
        stringResource(R.string.member_takeover_account_text),
        stringResource(R.string.member_binding_account_hint)
    )
}

@Composable
private fun MemberRootHead(status: MemberStatus) {
    // isPortrait() is read again here, so the head matches the current orientation even when
    // called from either screen form.
    if (isPortrait()) {
        PortraitMemberRootHead(status)
    } else {
        LandingMemberRootHead(status)
    }
}

@Composable
internal fun MemberRootView(
    state: MemberRootViewState,
    onAction: (MemberRootViewAction) -> Unit,
) {
    if (isPortrait()) {
        MemberViewPortrait(state, onAction)
    } else {
        MemberViewLanding(state, onAction)
    }
}

@Composable
internal fun MemberSection(
    modifier: Modifier = Modifier,
    items: List<Pair<MemberMethod, Boolean>>,
    isGuest: Boolean = false,
    onAction: (MemberRootViewAction) -> Unit,
) {
    // isGuest only reaches the portrait section, because the landscape section has no highlight.
    if (isPortrait()) {
        PortraitMemberSection(modifier, items, isGuest, onAction)
    } else {
        LandingMemberSection(modifier, items, onAction)
    }
}

@Composable
internal fun MemberViewLanding(
    state: MemberRootViewState,
    onAction: (MemberRootViewAction) -> Unit,
) {
    // Deleting an account is enabled only for LoggedIn. Guest and Takeover show the item disabled.
    val enableDeleteAccount = state.status is MemberStatus.LoggedIn

    MegaSurfaceLazyColumn {
        // Header clicks go through MemberViewLandingHeaderAction wrapping the same onAction.
        LandingHeader(headerType = HeaderType.MemberHeaderType.Root(), onAction = MemberViewLandingHeaderAction(onAction))

        Spacer(modifier = Modifier.height(20.dp))

        LandingColumn {
            MemberRootHead(state.status)

            // The list order is the display order. The three other entries are always enabled. The
            // same list is built in MemberViewPortrait, so a change here must be repeated there.
            val items = listOf(
                MemberMethod.BINDING_ACCOUNT to true,
                MemberMethod.SERVICE to true,
                MemberMethod.PRIVACY to true,
                MemberMethod.DELETE_ACCOUNT to enableDeleteAccount
            )

            Spacer(modifier = Modifier.height(20.dp))

            MemberSection(
                items = items,
                isGuest = state.status is MemberStatus.Guest,
                onAction = onAction
            )
        }
    }
}

@Composable
internal fun MemberViewPortrait(
    state: MemberRootViewState,
    onAction: (MemberRootViewAction) -> Unit,
) {
    // Same rule as the landscape form: only LoggedIn enables DELETE_ACCOUNT.
    val enableDeleteAccount = state.status is MemberStatus.LoggedIn

    val headerType = HeaderType.MemberHeaderType.Root()

    // The title comes from the Root member header type's titleResId, wrapped as a string resource.
    // The back arrow emits OnBackClick directly instead of going through a header action mapper.
    PortraitHeaderScrollLayout(
        headerContent = TextHeader(
            title = StringValue.StringResource(headerType.titleResId),
            showBack = true,
            onBack = { onAction(MemberRootViewAction.OnBackClick) }
        ),
        bodyContent = {
            MemberRootHead(state.status)

            val items = listOf(
                MemberMethod.BINDING_ACCOUNT to true,
                MemberMethod.SERVICE to true,
                MemberMethod.PRIVACY to true,
                MemberMethod.DELETE_ACCOUNT to enableDeleteAccount
            )

            Spacer(modifier = Modifier.height(20.dp))

            MemberSection(
                items = items,
                isGuest = state.status is MemberStatus.Guest,
                onAction = onAction
            )
        }
    )
}

@Composable
private fun NonLoginItemView(title: String, detail: String) {
    // Landscape card for both not-logged-in states, with the title above the detail on the shared
    // item background.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .itemBg()
    ) {
        LabelMediumText(text = title)
        BodyMediumText(text = detail)
    }
}

@Composable
private fun PortraitGuestItemView() {
    PortraitNonLoginItemView(
        stringResource(R.string.member_guest_account_text),
        stringResource(R.string.member_binding_account_hint)
    )
}

@Composable
private fun PortraitLoginItemView(info: AuthBindInfo) {
    // Reuses the non-login card layout, so the logged-in label and OAuth/email line get the same
    // accent bar styling.
    PortraitNonLoginItemView(
        stringResource(R.string.member_now_login_text),
        "${info.oAuthType.name}：${MarkEmailUseCase().execute(info.email)}"

    )
}

@Composable
private fun PortraitMemberRootHead(status: MemberStatus) {
    when {
        status == MemberStatus.Guest -> {
            PortraitGuestItemView()
        }

        status is MemberStatus.LoggedIn -> {
            PortraitLoginItemView(status.loginOAuth)
        }

        status == MemberStatus.Takeover -> {
            PortraitTakeoverItemView()
        }
    }
}

@Composable
private fun PortraitMemberSection(
    modifier: Modifier = Modifier,
    list: List<Pair<MemberMethod, Boolean>>,
    isGuest: Boolean = false,
    onAction: (MemberRootViewAction) -> Unit,
) {
    Column(modifier = modifier) {
        // chunked(1) gives one item per row, so the gap check below never adds a spacer. With a
        // single weighted child, weight(0.5f) still fills the whole row.
        list.chunked(1).forEach { pair ->
            Spacer(modifier = Modifier.height(12.dp))
            Row(modifier = Modifier.fillMaxWidth()) {
                pair.forEach { (item, isSelected) ->
                    PortraitMemberItemView(
                        item = item,
                        enabled = isSelected,
                        highlight = item == MemberMethod.BINDING_ACCOUNT && isGuest,
                        modifier = Modifier
                            .height(64.dp)
                            .weight(0.5f),
                    ) {
                        onAction(MemberRootViewAction.OnMemberClick(item))
                    }

                    if (pair.last().first != item) {
                        Spacer(modifier = Modifier.width(12.dp))
                    }
                }
            }
        }
    }
}

@Composable
private fun PortraitNonLoginItemView(title: String, detail: String) {
    // IntrinsicSize.Max sizes the Row to its tallest child, which lets the bar's fillMaxHeight
    // match the text column's height. Without it the bar would have no bounded height to fill.
    Row(modifier = Modifier
        .fillMaxWidth()
        .height(IntrinsicSize.Max)) {

        Box(
            modifier = Modifier
                .fillMaxHeight()
                .width(8.dp)
                .clip(RoundedCornerShape(100))
                .background(ThemeTokens.color.mainColor1)
        )
        Spacer(modifier = Modifier.width(12.dp))
        // weight(1f) gives the text column all width left after the 8dp bar and the 12dp gap.
        // Title and detail sit 5dp apart.
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(5.dp)) {
            LabelMediumText(text = title, color = ThemeTokens.color.mainColor1)
            LabelMediumText(text = detail, color = ThemeTokens.color.color3)
        }
    }
}

@Composable
fun PortraitTakeoverItemView() {
    // Portrait counterpart of LandingTakeoverItemView, with the same title and hint strings in the
    // accent bar layout.
    PortraitNonLoginItemView(
        stringResource(R.string.member_takeover_account_text),
        stringResource(R.string.member_binding_account_hint)
    )
}


@Composable
@PreviewLightDark
fun PreviewIconButton() {
    MegaSDKTheme { }
}

@PreviewLightDark
@Composable
fun PreviewMemberRootView() =
    MegaSDKTheme { }
