/*
 * Renders the SDK login screen as Compose UI, picking either a centered card or a full-screen
 * portrait layout from the result of isPortrait(). Both layouts only read LoginRootViewState
 * (status and isCheckPPAndTos). Every tap goes back through the single onAction callback as a
 * LoginRootViewAction, so any change, including ticking the agreement checkbox, has to come back
 * as a new state from the caller. The provider buttons are built from the private IconButton and
 * MegaButton helpers, and which ones appear depends on state.status and the Config flags. The card
 * layout also measures its agreement row after layout and writes that width into remembered state
 * to size its header divider.
 */
package com.pribenia.sdk.ui.composeable.login.root

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.ripple
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp

import com.pribenia.sdk.R
import com.pribenia.sdk.config.Config
import com.pribenia.sdk.presentation.login.root.LoginRootViewAction
import com.pribenia.sdk.presentation.login.root.LoginRootViewState
import com.pribenia.sdk.presentation.login.root.LoginStatus
import com.pribenia.sdk.presentation.util.OAuthType
import com.pribenia.sdk.ui.composeable.until.isPortrait
import com.pribenia.sdk.ui.composeable.until.component.AppDivider
import com.pribenia.sdk.ui.composeable.until.component.DisplayText
import com.pribenia.sdk.ui.composeable.until.component.LabelMediumText
import com.pribenia.sdk.ui.composeable.until.component.debounceClick
import com.pribenia.sdk.ui.theme.MegaSDKTheme
import com.pribenia.sdk.ui.theme.MyTypography
import com.pribenia.sdk.ui.tokens.ThemeTokens

/**
 * Holds no state of its own and passes state and onAction unchanged to one layout, so an
 * orientation change recomposes into the other layout with the same state and callback.
 */
@Composable
fun LoginRootView(
    state: LoginRootViewState,
    onAction: (LoginRootViewAction) -> Unit,
) {
    if (isPortrait()) {
        PortraitLoginView(
            state = state,
            onAction = onAction,
        )
    } else {
        LandingLoginView(
            state = state,
            onAction = onAction,
        )
    }
}

/**
 * Card layout for non-portrait screens. title defaults to login_home_head_text. A fixed 420dp
 * boxWidth sets the width of the button area, and the remembered maxWidth lets the header divider
 * grow to match a wider agreement row.
 */
@Composable
fun LandingLoginView(
    state: LoginRootViewState,
    title: String = stringResource(R.string.login_home_head_text),
    onAction: (LoginRootViewAction) -> Unit,
) {
    val boxWidth = 420.dp
    val horizontalPadding = 48.dp
    Box(
        modifier = Modifier
            .fillMaxSize()
    ) {
        // Starts at boxWidth, so the divider is exactly 420dp until the agreement row's
        // onGloballyPositioned callback, the only writer, reports a width in range.
        val maxWidth = remember {
            mutableStateOf(boxWidth)
        }
        val density = LocalDensity.current
        // clip comes before background so the background is drawn inside the 20dp rounded corners;
        // wrapContentWidth plus Center alignment keeps the card in the middle of the full-size
        // Box.
        Column(
            modifier = Modifier
                .clip(RoundedCornerShape(20.dp))
                .background(MaterialTheme.colorScheme.background)
                .wrapContentWidth()
                .align(Alignment.Center),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Spacer(modifier = Modifier.height(12.dp))
            //Header
            LabelMediumText(text = title)
            Spacer(modifier = Modifier.height(12.dp))
            // Reading maxWidth.value here makes the divider recompose when the row reports a new
            // width; for example, after the row measures 470dp the divider is bounded between
            // 420dp and 470dp.
            AppDivider(modifier = Modifier.widthIn(boxWidth, maxWidth.value))
            // Fixes the button area at 420dp; with 48dp of padding on each side, the buttons are
            // laid out within 324dp.
            Column(
                modifier = Modifier
                    .width(boxWidth),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Spacer(modifier = Modifier.height(12.dp))
                Column(
                    modifier = Modifier
                        .padding(horizontal = horizontalPadding),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Each click lambda is remembered with onAction as the key, so the same
                    // instance is passed across recompositions until the callback itself changes.
                    // The Google button has no condition and appears in both layouts.
                    IconButton(
                        text = stringResource(R.string.login_google_btn),
                        iconRes = R.drawable.ic_google,
                        onClick = remember(onAction) {
                            {
                                onAction(
                                    LoginRootViewAction.OnLoginClick(
                                        OAuthType.GOOGLE
                                    )
                                )
                            }
                        },
                    )
                    // Shown only while Config.SHOW_FB_LOGIN is true.
                    if (Config.SHOW_FB_LOGIN) {
                        IconButton(
                            text = stringResource(R.string.login_fb_btn),
                            iconRes = R.drawable.ic_fb,
                            onClick = remember(onAction) {
                                {
                                    onAction(
                                        LoginRootViewAction.OnLoginClick(
                                            OAuthType.FACEBOOK
                                        )
                                    )
                                }
                            },
                        )
                    }
                    // Hidden only for LoginStatus.Takeover; every other status shows this button.
                    if (state.status != LoginStatus.Takeover) {
                        MegaButton(
                            onClick = remember(onAction) {
                                {
                                    onAction(
                                        LoginRootViewAction.OnLoginClick(
                                            OAuthType.MEGA
                                        )
                                    )
                                }
                            },
                        )
                    }
                    // Needs both LoginStatus.NotLoggedIn and Config.IS_OPEN_GUEST; any other
                    // status hides guest login even when the flag is on.
                    if (state.status == LoginStatus.NotLoggedIn && Config.IS_OPEN_GUEST) {
                        IconButton(
                            text = stringResource(R.string.login_guest_btn),
                            iconRes = R.drawable.ic_guest,
                            onClick = remember(onAction) {
                                {
                                    onAction(
                                        LoginRootViewAction.OnLoginClick(
                                            OAuthType.GUEST
                                        )
                                    )
                                }
                            },
                        )
                    }
                }
            }
            Spacer(modifier = Modifier.height(12.dp))
            // Agreement row, kept at least 420dp wide by defaultMinSize. A tap anywhere on the row
            // that no inner clickable takes sends TogglePPAndTosCheck; the checked flag itself
            // only changes through the new state.
            Row(
                modifier = Modifier
                    .defaultMinSize(minWidth = boxWidth)
                    .onGloballyPositioned(
                        onGloballyPositioned = remember(density, boxWidth, maxWidth) {
                            {
                                // Converts the measured pixel width to dp with the current density
                                // so it can be compared with boxWidth. The size includes the 10dp
                                // horizontal padding, which sits later in the modifier chain.
                                val width = with(density) {
                                    it.size.width.toDp()
                                }
                                // Only widths strictly between 420dp and 520dp are copied. A 470dp
                                // row widens the divider to 470dp, while exactly 420dp or 530dp
                                // leaves the last stored value in place.
                                if (width > boxWidth && width < boxWidth + 100.dp)
                                    maxWidth.value = width
                            }
                        }
                    )
                    .wrapContentWidth()
                    .padding(horizontal = 10.dp)
                    .clickable(
                        onClick = remember(onAction) {
                            {
                                onAction(LoginRootViewAction.TogglePPAndTosCheck)
                            }
                        },
                    ),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Shows the selected drawable when isCheckPPAndTos is true. When it is false, the
                // unselected drawable is shown and tinted with color8.
                Image(
                    painter = painterResource(
                        id = if (state.isCheckPPAndTos)
                            R.drawable.ic_select_s
                        else
                            R.drawable.ic_select_n
                    ),
                    contentDescription = null,
                    modifier = Modifier.size(15.dp),
                    colorFilter = if (!state.isCheckPPAndTos)
                        ColorFilter.tint(ThemeTokens.color.color8)
                    else
                        null
                )
                Spacer(modifier = Modifier.width(10.dp))
                // The agreement sentence is split into four string resources; the second and
                // fourth are the tappable, secondary-coloured parts.
                DisplayText(text = stringResource(R.string.login_accept_pp_and_tos_1_text))
                // This clickable sits inside the Row's clickable, and Compose gives the tap to the
                // innermost clickable, so tapping this segment sends OnTosClick instead of the
                // toggle.
                DisplayText(
                    modifier = Modifier
                        .clickable(
                            onClick = remember(onAction) {
                                {
                                    onAction(LoginRootViewAction.OnTosClick)
                                }
                            },
                        ),
                    color = MaterialTheme.colorScheme.secondary,
                    text = stringResource(R.string.login_accept_pp_and_tos_2_text)
                )
                DisplayText(text = stringResource(R.string.login_accept_pp_and_tos_3_text))
                // Same nesting as the segment above, sending OnPPClick for the fourth string.
                DisplayText(
                    modifier = Modifier
                        .clickable(
                            onClick = remember(onAction) {
                                {
                                    onAction(LoginRootViewAction.OnPPClick)
                                }
                            },
                        ),
                    color = MaterialTheme.colorScheme.secondary,
                    text = stringResource(R.string.login_accept_pp_and_tos_4_text)
                )
            }
            Spacer(modifier = Modifier.height(12.dp))
        }
    }
}

/**
 * Portrait layout with the same buttons and conditions as the card layout. It uses a full-screen
 * background instead of a card, and a single ClickableText for the agreement sentence instead of
 * separate clickable segments.
 */
@Composable
fun PortraitLoginView(
    state: LoginRootViewState,
    title: String = stringResource(R.string.login_home_head_text),
    onAction: (LoginRootViewAction) -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background),
        contentAlignment = Alignment.Center,
    ) {
        // The 20dp side padding and 24dp/50dp vertical padding frame the content, and the 32dp
        // spacing separates title, buttons and agreement row.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp)
                .padding(top = 24.dp, bottom = 50.dp),
            verticalArrangement = Arrangement.spacedBy(32.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // The title style is set inline here, not taken from the theme typography, so theme
            // changes will not restyle it.
            Text(
                text = title,
                style = TextStyle(
                    color = ThemeTokens.color.color3,
                    fontSize = 24.sp,
                    fontWeight = FontWeight.Black,
                    fontFamily = MyTypography.fontFamilyNotoSans,
                    letterSpacing = 1.2.sp,
                    textAlign = TextAlign.Center
                )
            )
            // The buttons are stacked 24dp apart and aligned to the start edge.
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(24.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                IconButton(
                    text = stringResource(R.string.login_google_btn),
                    iconRes = R.drawable.ic_google,
                    onClick = remember(onAction) {
                        {
                            onAction(
                                LoginRootViewAction.OnLoginClick(
                                    OAuthType.GOOGLE
                                )
                            )
                        }
                    },
                )
                if (Config.SHOW_FB_LOGIN) {
                    IconButton(
                        text = stringResource(R.string.login_fb_btn),
                        iconRes = R.drawable.ic_fb,
                        onClick = remember(onAction) {
                            {
                                onAction(
                                    LoginRootViewAction.OnLoginClick(
                                        OAuthType.FACEBOOK
                                    )
                                )
                            }
                        },
                    )
                }
                if (state.status != LoginStatus.Takeover) {
                    MegaButton(
                        onClick = remember(onAction) {
                            {
                                onAction(
                                    LoginRootViewAction.OnLoginClick(
                                        OAuthType.MEGA
                                    )
                                )
                            }
                        },
                    )
                }
                if (state.status == LoginStatus.NotLoggedIn && Config.IS_OPEN_GUEST) {
                    IconButton(
                        text = stringResource(R.string.login_guest_btn),
                        iconRes = R.drawable.ic_guest,
                        onClick = remember(onAction) {
                            {
                                onAction(
                                    LoginRootViewAction.OnLoginClick(
                                        OAuthType.GUEST
                                    )
                                )
                            }
                        },
                    )
                }
            }
            // The Row is clickable across the full width, and a tap that reaches it sends
            // TogglePPAndTosCheck. The sentence is centered by horizontalArrangement.
            Row(
                modifier = Modifier
                    .clickable(
                        onClick = remember(onAction) {
                            {
                                onAction(LoginRootViewAction.TogglePPAndTosCheck)
                            }
                        }
                    )
                    .fillMaxWidth()
                    .wrapContentHeight(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center
            ) {
                Image(
                    painter = painterResource(
                        id = if (state.isCheckPPAndTos)
                            R.drawable.ic_select_s
                        else
                            R.drawable.ic_select_n
                    ),
                    contentDescription = null,
                    modifier = Modifier.size(15.dp),
                    colorFilter = if (!state.isCheckPPAndTos)
                        ColorFilter.tint(ThemeTokens.color.color8)
                    else
                        null
                )
                Spacer(modifier = Modifier.width(10.dp))
                // Builds the agreement sentence with the TOS and PP segments tagged by string
                // annotations, so a tap offset can be mapped back to the segment it falls in.
                val annotatedText = buildAnnotatedString {
                    append(stringResource(R.string.login_accept_pp_and_tos_1_text))
                    // The annotation opened here covers only the text appended before the matching
                    // pop(). withStyle closes its own colour span but not the annotation.
                    pushStringAnnotation(tag = "TOS", annotation = "tos")
                    withStyle(style = SpanStyle(color = MaterialTheme.colorScheme.secondary)) {
                        append(stringResource(R.string.login_accept_pp_and_tos_2_text))
                    }
                    // Without this pop, the TOS tag would stay open and also cover the third and
                    // fourth segments, so taps on the PP text would send OnTosClick too.
                    pop()

                    append(stringResource(R.string.login_accept_pp_and_tos_3_text))
                    pushStringAnnotation(tag = "PP", annotation = "pp")
                    withStyle(style = SpanStyle(color = MaterialTheme.colorScheme.secondary)) {
                        append(stringResource(R.string.login_accept_pp_and_tos_4_text))
                    }
                    pop()
                }
                // onClick gets the character offset of the tap and looks up annotations covering
                // exactly that offset. Both tags are checked, but their ranges do not overlap, so
                // at most one action is sent. For example, if the first string is 10 characters
                // long, offset 10 is the first character of the TOS segment. The lambda is keyed
                // on annotatedText, which is rebuilt on every composition, so it is only reused
                // while the text stays equal.
                ClickableText(
                    text = annotatedText,
                    style = MaterialTheme.typography.displaySmall.copy(textAlign = TextAlign.Center),
                    onClick = remember(annotatedText, onAction) {
                        { offset ->
                            annotatedText
                                .getStringAnnotations(
                                    tag = "TOS",
                                    start = offset,
                                    end = offset
                                )
                                .firstOrNull()?.let {
                                    // Sent only when the offset falls inside the TOS-tagged range;
                                    // firstOrNull() returns null for offsets outside it, so
                                    // nothing is sent.
                                    onAction(LoginRootViewAction.OnTosClick)
                                }
                            annotatedText
                                .getStringAnnotations(
                                    tag = "PP",
                                    start = offset,
                                    end = offset
                                )
                                .firstOrNull()?.let {
                                    // Sent only for offsets inside the PP range. A tap on the
                                    // first or third string matches neither tag and sends no
                                    // action.
                                    onAction(LoginRootViewAction.OnPPClick)
                                }
                        }
                    }
                )
            }
        }
    }
}

/**
 * Pill-shaped provider button with an icon and a label. The click goes through debounceClick, and
 * a custom ripple is drawn from the same interaction source the TextButton uses.
 */
@Composable
private fun IconButton(
    modifier: Modifier = Modifier,
    text: String,
    @DrawableRes iconRes: Int,
    enabled: Boolean = true,
    style: TextStyle = MaterialTheme.typography.labelMedium,
    contentPadding: PaddingValues = PaddingValues(16.dp, 8.dp),
    onClick: () -> Unit,
) {
    // Remembered so that it survives recomposition. It is passed to both the indication modifier
    // and TextButton, so the colorHoloBtnPress ripple reacts to the same presses as the button.
    val interactionSource = remember { MutableInteractionSource() }
    // RoundedCornerShape(100) uses a 100 percent corner size, which gives fully rounded ends for
    // both the shadow and the border.
    TextButton(
        onClick = debounceClick(onClick = onClick),
        modifier = modifier
            .shadow(
                elevation = 2.dp,
                shape = RoundedCornerShape(100),
                ambientColor = ThemeTokens.color.color3A40,
                spotColor = Color.White,
            )
            .border(
                width = 1.dp,
                color = ThemeTokens.color.colorD2CBCD,
                shape = RoundedCornerShape(100),
            )
            .indication(
                interactionSource = interactionSource,
                indication = ripple(
                    color = ThemeTokens.color.colorHoloBtnPress,
                    bounded = true,
                )
            ),
        enabled = enabled,
        colors = ThemeTokens.color.colorHoloBtn(),
        contentPadding = contentPadding,
        interactionSource = interactionSource,
    ) {
        // The Box fills the button's content width, so the icon sits at the start edge while the
        // label is centered across the whole width. Labels therefore line up on stacked buttons no
        // matter how wide each icon is.
        Box(modifier = Modifier.fillMaxWidth()) {
            Image(
                painter = painterResource(id = iconRes),
                contentDescription = null,
                modifier = Modifier
                    .size(width = 24.dp, height = 30.dp)
                    .align(Alignment.CenterStart)
            )
            Text(
                text = text,
                modifier = Modifier
                    .align(Alignment.Center),
                fontFamily = MyTypography.fontFamilyNotoSans,
                letterSpacing = 0.45.sp,
                style = style,
            )
        }
    }
}

/**
 * Button that calls the same debounceClick-wrapped onClick and has no icon. Its label is a
 * two-style annotated string on a transparent container. When disabled, the text colour drops to
 * 70 percent alpha of the primary colour.
 */
@Composable
private fun MegaButton(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    contentPadding: PaddingValues = PaddingValues(12.dp, 8.dp),
    onClick: () -> Unit,
) {
    // The shadow uses the same colour for ambient and spot, and the border uses color3A40 with a
    // pill shape.
    TextButton(
        onClick = debounceClick(onClick = onClick),
        modifier = modifier
            .shadow(
                elevation = 20.dp,
                ambientColor = Color(0x40867A7C),
                spotColor = Color(0x40867A7C),
            )
            .border(
                width = 1.dp,
                color = ThemeTokens.color.color3A40,
                shape = RoundedCornerShape(100),
            ),
        enabled = enabled,
        colors = ButtonDefaults.textButtonColors(
            containerColor = Color.Transparent,
            contentColor = MaterialTheme.colorScheme.primary,
            disabledContainerColor = Color.Transparent,
            disabledContentColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.7f),
        ),
        contentPadding = contentPadding,
        content = {
            Text(
                text = buildAnnotatedString {
                    // The first letter uses mainColor1 at 0.75em, so it is drawn smaller than the
                    // rest of the label, which is relative to labelMedium.
                    withStyle(
                        style = SpanStyle(
                            color = ThemeTokens.color.mainColor1,
                            fontSize = 0.75f.em,
                        )
                    ) {
                        append("M")
                    }
                    // The remaining letters are drawn white at 1em, the full labelMedium size.
                    withStyle(
                        style = SpanStyle(
                            color = Color.White,
                            fontSize = 1.em,
                        )
                    ) {
                        append("EGA")
                    }
                },
                style = MaterialTheme.typography.labelMedium,
            )
        },
    )
}


/**
 * Preview of one IconButton with an empty click handler, passed as the trailing lambda.
 */
@Preview
@Composable
fun PreviewIconButton() {
    MegaSDKTheme {
        Box(
            modifier = Modifier.background(Color.Transparent)
        ) {
            IconButton(
                text = stringResource(R.string.login_google_btn),
                iconRes = R.drawable.ic_google
            ) {}
        }
    }
}

/**
 * The trailing lambda fills onAction, and the default LoginRootViewState drives which buttons
 * show. 1366 by 1024 dp gives room for the centered card.
 */
@Preview(widthDp = 1366, heightDp = 1024)
@Composable
fun PreviewLandingLoginView() {
    MegaSDKTheme {
        LandingLoginView(state = LoginRootViewState()) {}
    }
}

/**
 * Phone-sized 414 by 896 dp preview of the portrait layout with default state and a no-op
 * onAction.
 */
@Preview(widthDp = 414, heightDp = 896)
@Composable
fun PreviewPortraitLoginView() {
    MegaSDKTheme {
        PortraitLoginView(state = LoginRootViewState()) {}
    }
}
