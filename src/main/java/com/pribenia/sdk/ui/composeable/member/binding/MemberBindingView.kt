/*
 * Renders the account-binding screen, which lists sign-in providers and shows each as either a
 * tappable item to start binding or a bound row with a check mark. PortraitBindingAccountView and
 * LandingBindingAccountView are the public entry points. Each list entry goes through
 * BindingMemberItemView, which chooses a view from whether the provider's AuthBindInfo is null.
 * Each private view has a portrait and a landscape ("Landing") form, and isPortrait() picks
 * between them on every composition. No state is held here: everything comes in as parameters, and
 * every user action leaves through the onAction callback as a BindingAccountViewAction.
 */
package com.pribenia.sdk.ui.composeable.member.binding

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.pribenia.sdk.R
import com.pribenia.sdk.data.model.api.response.AuthBindInfo
import com.pribenia.sdk.domain.usecases.until.MarkEmailUseCase
import com.pribenia.sdk.presentation.member.root.MemberStatus
import com.pribenia.sdk.presentation.util.OAuthType
import com.pribenia.sdk.presentation.util.StringValue
import com.pribenia.sdk.presentation.util.binding.BindingAccountViewAction
import com.pribenia.sdk.presentation.util.binding.BindingAccountViewState
import com.pribenia.sdk.ui.composeable.member.until.MemberIcon
import com.pribenia.sdk.ui.composeable.member.until.LandingMemberItemView
import com.pribenia.sdk.ui.composeable.member.until.PortraitMemberItemView
import com.pribenia.sdk.ui.composeable.portrait.PortraitHeaderScrollLayout
import com.pribenia.sdk.ui.composeable.portrait.TextHeader
import com.pribenia.sdk.ui.composeable.until.isPortrait
import com.pribenia.sdk.ui.composeable.until.component.BodyMediumText
import com.pribenia.sdk.ui.composeable.until.component.DisplayText
import com.pribenia.sdk.ui.composeable.until.component.HeaderType
import com.pribenia.sdk.ui.composeable.until.component.LandingColumn
import com.pribenia.sdk.ui.composeable.until.component.LandingHeader
import com.pribenia.sdk.ui.composeable.until.component.MegaSurfaceLazyColumn
import com.pribenia.sdk.ui.composeable.until.component.itemBg
import com.pribenia.sdk.ui.theme.MegaSDKTheme

@Composable
private fun AlreadyBindingMemberView(
    modifier: Modifier = Modifier, type: OAuthType, info: AuthBindInfo
) {
    // isBlank treats empty and whitespace-only emails alike, so "" and "  " both hide the email
    // line and center the title beside the icon.
    val empty = info.email.isBlank()
    if (isPortrait()) {
        PortraitAlreadyBindingMemberView(modifier, type, info, empty)
    } else {
        LandingAlreadyBindingMemberView(modifier, type, info, empty)
    }
}

@Composable
internal fun BindingMemberItemView(
    modifier: Modifier = Modifier,
    type: OAuthType,
    info: AuthBindInfo?,
    onClick: () -> Unit
) {
    // A null info means the provider is not bound and gets a tappable item. A non-null info gets
    // the bound row, and onClick is dropped on that path, so taps on bound providers do nothing.
    if (info == null) {
        if (isPortrait()) {
            PortraitMemberItemView(
                modifier = modifier,
                item = type,
                onClick = onClick
            )
        } else {
            // Only the landscape item receives an explicit 20dp horizontal padding; the portrait
            // item uses whatever PortraitMemberItemView applies itself.
            LandingMemberItemView(
                modifier = modifier,
                horizontalPadding = 20.dp,
                item = type,
                onClick = onClick
            )
        }
    } else {
        AlreadyBindingMemberView(modifier, type, info)
    }
}

@Composable
private fun LandingAlreadyBindingMemberView(
    modifier: Modifier = Modifier,
    type: OAuthType,
    info: AuthBindInfo,
    isEmptyEmail: Boolean
) {
    val context = LocalContext.current
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(12.dp))
            .itemBg(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // With only a title, the icon and text center against each other. With a title plus email
        // line, they align to the top so the icon lines up with the title rather than the middle
        // of two lines.
        Row(
            verticalAlignment = if (isEmptyEmail) Alignment.CenterVertically else Alignment.Top,
        ) {
            MemberIcon(
                modifier = Modifier
                    .padding(1.dp)
                    .width(24.dp)
                    .height(24.dp), iconRes = type.iconRes
            )
            Spacer(Modifier.width(10.dp))
            Column(
                modifier = Modifier
                    .padding(end = 12.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                BodyMediumText(text = type.text.asString(context))
                if (!isEmptyEmail) {
                    // A new MarkEmailUseCase is built on every recomposition, and the shown text
                    // is its execute() output, not the raw email from info.
                    DisplayText(text = MarkEmailUseCase().execute(info.email))
                }
            }
        }
        // The check mark has a null contentDescription, so accessibility services skip it and only
        // the text is announced.
        Image(
            modifier = Modifier.size(16.dp),
            contentScale = ContentScale.FillBounds,
            painter = painterResource(R.drawable.ic_checked),
            contentDescription = null
        )
    }
}



@Composable
private fun LandingMegaBindingView(
    modifier: Modifier = Modifier,
    type: OAuthType,
    info: AuthBindInfo,
    onAction: (BindingAccountViewAction) -> Unit
) {
    val context = LocalContext.current
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .itemBg(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The MEGA row always shows the email line, so it has no isEmptyEmail switch and always
        // aligns to the top.
        Row(verticalAlignment = Alignment.Top) {
            // padding(bottom = 14.dp) comes after the fixed 24dp height, so it is taken out of
            // that box rather than added below it, leaving the icon a 24 by 10dp area drawn near
            // the top.
            MemberIcon(
                modifier = Modifier
                    .padding(1.dp)
                    .width(24.dp)
                    .height(24.dp)
                    .padding(bottom = 14.dp), iconRes = type.iconRes
            )
            Spacer(Modifier.width(10.dp))
            Column(
                modifier = Modifier
                    .padding(end = 12.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                BodyMediumText(text = type.text.asString(context))
                DisplayText(text = MarkEmailUseCase().execute(info.email))
            }
        }
        // The modifier order matters here. clip comes before clickable, so the press ripple stays
        // inside the rounded corners, and clickable comes before itemBg, so the touch area
        // includes the padding that itemBg is given.
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(12.dp))
                .clickable { onAction(BindingAccountViewAction.OnMegaChangePasswordClick(info)) }
                .itemBg(
                    verticalPadding = 6.dp,
                    horizontalPadding = 10.dp
                ),
            contentAlignment = Alignment.TopStart
        ) {
            DisplayText(
                modifier = Modifier.align(Alignment.Center),
                text = stringResource(id = R.string.binding_reset_password_btn)
            )
        }
    }
}

@Composable
internal fun MegaBindingView(
    modifier: Modifier = Modifier,
    type: OAuthType,
    info: AuthBindInfo,
    onAction: (BindingAccountViewAction) -> Unit
) {
    // Both forms take the same arguments and send OnMegaChangePasswordClick through the same
    // onAction, so only the layout differs between orientations.
    if (isPortrait()) {
        PortraitMegaBindingView(modifier, type, info, onAction)
    } else {
        LandingMegaBindingView(modifier, type, info, onAction)
    }
}

@Composable
private fun PortraitAlreadyBindingMemberView(
    modifier: Modifier = Modifier,
    type: OAuthType,
    info: AuthBindInfo,
    isEmptyEmail: Boolean
) {
    val context = LocalContext.current
    // The fixed 64dp height keeps every bound row the same height whether or not the email line is
    // shown.
    Row(
        modifier = modifier
            .height(64.dp)
            .clip(RoundedCornerShape(12.dp))
            .itemBg(horizontalPadding = 16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Row(
            verticalAlignment = if (isEmptyEmail) Alignment.CenterVertically else Alignment.Top,
        ) {
            MemberIcon(
                modifier = Modifier
                    .padding(1.dp)
                    .width(24.dp)
                    .height(24.dp), iconRes = type.iconRes
            )
            Spacer(Modifier.width(10.dp))
            Column(
                modifier = Modifier
                    .padding(end = 12.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                BodyMediumText(text = type.text.asString(context), fontWeight = FontWeight.Bold)
                if (!isEmptyEmail) {
                    DisplayText(text = MarkEmailUseCase().execute(info.email))
                }
            }
        }
        Image(
            modifier = Modifier.size(16.dp),
            contentScale = ContentScale.FillBounds,
            painter = painterResource(R.drawable.ic_checked),
            contentDescription = null
        )
    }
}


@Composable
private fun PortraitMegaBindingView(
    modifier: Modifier = Modifier,
    type: OAuthType,
    info: AuthBindInfo,
    onAction: (BindingAccountViewAction) -> Unit
) {
    val context = LocalContext.current
    // Unlike the landscape form, which puts details and button side by side, the portrait form
    // stacks the account details above a full-width button with a 12dp gap.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .itemBg(horizontalPadding = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            MemberIcon(modifier = Modifier.size(26.dp), iconRes = type.iconRes)
            Spacer(Modifier.width(12.dp))
            Column(
                modifier = Modifier
                    .padding(end = 12.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                BodyMediumText(
                    text = type.text.asString(context), fontWeight = FontWeight.Bold
                )
                DisplayText(
                    color = MaterialTheme.colorScheme.onBackground,
                    text = MarkEmailUseCase().execute(info.email)
                )
            }
        }
        Spacer(Modifier.height(12.dp))
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(100))
                .clickable { onAction(BindingAccountViewAction.OnMegaChangePasswordClick(info)) }
                .itemBg(verticalPadding = 7.dp, horizontalPadding = 10.dp, shape = RoundedCornerShape(100)),
            contentAlignment = Alignment.TopStart
        ) {
            DisplayText(
                modifier = Modifier.align(Alignment.Center),
                fontWeight = FontWeight.Bold,
                color = MaterialTheme.colorScheme.onBackground,
                text = stringResource(id = R.string.binding_reset_password_btn)
            )
        }
    }
}




@Composable
fun PortraitBindingAccountView(
    info: AuthBindInfo?,
    oAuthList: List<Pair<OAuthType, AuthBindInfo?>>,
    state: BindingAccountViewState,
    onAction: (BindingAccountViewAction) -> Unit,
) {
    // The header title and back-button visibility come from the Binding header type, and a back
    // press is sent out as OnBackClick.
    val header = HeaderType.MemberHeaderType.Binding()
    PortraitHeaderScrollLayout(headerContent = TextHeader(
        title = StringValue.StringResource(header.titleResId),
        showBack = header.showBack,
        onBack = {
            onAction(BindingAccountViewAction.OnBackClick)
        })
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The MEGA row appears only when both conditions hold. For example, with info present
            // but memberStatus not LoggedIn, the screen starts directly with the provider list.
            if (info != null && state.memberStatus is MemberStatus.LoggedIn) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    MegaBindingView(
                        type = OAuthType.MEGA,
                        info = info,
                        onAction = onAction
                    )
                }
                Spacer(Modifier.height(12.dp))
            }
            // The provider rows follow the order of oAuthList. A 12dp spacer follows every item,
            // including the last, so the column ends with trailing space.
            oAuthList.forEach { item ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(IntrinsicSize.Min),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    BindingMemberItemView(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxHeight(),
                        type = item.first,
                        info = item.second,
                    ) {
                        // PortraitOAuthItemClick builds a handler from onAction and the whole
                        // pair, and it is invoked only for unbound providers, since bound rows
                        // ignore onClick.
                        PortraitOAuthItemClick(onAction, item).invoke()
                    }
                }
                Spacer(
                    Modifier
                        .height(12.dp)
                )
            }
        }
    }
}


@Composable
fun LandingBindingAccountView(
    info: AuthBindInfo?,
    oAuthList: List<Pair<OAuthType, AuthBindInfo?>>,
    state: BindingAccountViewState,
    onAction: (BindingAccountViewAction) -> Unit,
) {
    // The landscape screen puts its header inside the scrolling container, rather than using a
    // fixed header layout like the portrait screen, and LandingHeaderActionHandler adapts onAction
    // for the header.
    MegaSurfaceLazyColumn {
        LandingHeader(
            headerType = HeaderType.MemberHeaderType.Binding(),
            onAction = LandingHeaderActionHandler(onAction))
        Spacer(Modifier.height(20.dp))
        LandingColumn {
            // LandingBindingAccountColumn returns a function that is applied to the LandingColumn
            // receiver (this), so its rows are composed inside that column's scope. It is given
            // info and state to make the same MEGA-row decisions as the portrait screen.
            LandingBindingAccountColumn(info, state, oAuthList, onAction)(this)
        }
    }
}

@Preview
@Composable
fun PreviewLandingBindingView() {
    // Every OAuthType entry is paired with null and info is null, so the preview shows all
    // providers unbound and no MEGA row, inside MegaSDKTheme called with false.
    MegaSDKTheme(false) {
        LandingBindingAccountView(
            null,
            OAuthType.entries.map { Pair(it, null) },
            state = BindingAccountViewState(),
            onAction = {},
        )
    }
}

@Preview
@Composable
fun PreviewPortraitBindingView() {
    // The portrait preview uses the same inputs as the landscape one, so the two orientations can
    // be compared with identical data.
    MegaSDKTheme(false) {
        PortraitBindingAccountView(
            null,
            OAuthType.entries.map { Pair(it, null) },
            state = BindingAccountViewState(),
            onAction = {},
        )
    }
}
