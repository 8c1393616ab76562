/*
 * Renders the guest sign-in screen, picking a landscape or portrait layout by orientation and
 * reporting every user step as a GuestAction through the single onAction callback. Both layouts
 * run the same flow: a header whose back button sends BackAction, a puzzle check held in local
 * state, then a TokenView whose received token is forwarded as GuestLogin. Each layout keeps its
 * own remembered flags, so no state is shared between them, and the caller decides what each
 * action leads to.
 */
package com.pribenia.sdk.ui.composeable.login.guest

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.pribenia.sdk.R
import com.pribenia.sdk.presentation.login.guest.GuestAction
import com.pribenia.sdk.presentation.util.StringValue
import com.pribenia.sdk.ui.composeable.portrait.PortraitHeaderScrollLayout
import com.pribenia.sdk.ui.composeable.portrait.TextHeader
import com.pribenia.sdk.ui.composeable.until.isPortrait
import com.pribenia.sdk.ui.composeable.until.component.HeaderAction
import com.pribenia.sdk.ui.composeable.until.component.HeaderType
import com.pribenia.sdk.ui.composeable.until.component.LandingHeader
import com.pribenia.sdk.ui.composeable.until.component.LandingColumn
import com.pribenia.sdk.ui.composeable.until.component.MegaSurfaceLazyColumn
import com.pribenia.sdk.ui.composeable.until.component.tokenview.TokenView
import com.pribenia.sdk.ui.composeable.until.verify.PuzzleVerifyView
import com.pribenia.sdk.ui.theme.MegaSDKTheme

@Composable
fun GuestView(
    onAction: (GuestAction) -> Unit,
) {
    // The two branches are separate call sites, so if the orientation result changes while the
    // screen is shown, the newly composed layout starts with fresh remembered state: the puzzle
    // must be passed again and the reload flag is back to false.
    if (isPortrait()) {
        PortraitGuestView(onAction)
    } else {
        LandingGuestView(onAction)
    }
}

@Composable
fun LandingGuestView(
    onAction: (GuestAction) -> Unit,
) {
    // Feeds TokenView's reloadWebView input as 0 or 1. It starts false and is set once a token
    // arrives, so only the first token changes the value from 0 to 1; later tokens leave it at 1.
    var reloadTokenView by remember { mutableStateOf(false) }
    MegaSurfaceLazyColumn {
        LandingHeader(
            headerType = HeaderType.LoginHeaderType.Mega(),
        ) {
            // Maps header events onto GuestAction; only the back event produces an action for the
            // caller, and a title click does nothing here.
            when (it) {
                HeaderAction.BackAction -> {
                    onAction(GuestAction.BackAction)
                }

                HeaderAction.TitleClickAction -> {

                }
            }
        }
        // The token view is only shown once the puzzle check has been passed
        var isNotRobot by remember { mutableStateOf(false) }
        if (!isNotRobot) {
            PuzzleVerifyView(onVerificationSuccess = {
                isNotRobot = true
            }) {}
        } else {
            LandingColumn {
                Text(
                    text = stringResource(R.string.login_remind_text),
                    modifier = Modifier.fillMaxWidth(),
                    color = MaterialTheme.colorScheme.onSurface,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodyMedium,
                )
                Spacer(modifier = Modifier.height(20.dp))
                // GuestLogin takes the type before the token, the reverse of the callback's
                // parameter order, so the arguments are passed swapped. Failures reported through
                // onFailCall are dropped, and only a host failure reaches the caller, as
                // CloudFlareHostFail.
                TokenView(
                    modifier = Modifier.fillMaxWidth(),
                    reloadWebView = if (reloadTokenView) 1 else 0,
                    onReceiveToken = { token, type ->
                        onAction(
                            GuestAction.GuestLogin(
                                type,
                                token
                            )
                        )
                        reloadTokenView = true
                    },
                    onFailCall = {},
                    onHostFail = {
                        onAction(GuestAction.CloudFlareHostFail)
                    }
                )
                Spacer(modifier = Modifier.height(20.dp))
                Text(
                    text = stringResource(R.string.cloudflare_text),
                    modifier = Modifier.fillMaxWidth(),
                    color = MaterialTheme.colorScheme.onBackground,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.displaySmall
                )
                Spacer(modifier = Modifier.height(20.dp))
            }
        }
    }
}

@Composable
fun PortraitGuestView(
    onAction: (GuestAction) -> Unit,
) {
    var reloadTokenView by remember { mutableStateOf(false) }
    // The landscape layout hands a Mega header type to LandingHeader, while this layout reads the
    // title resource and back-button visibility from the Guest header type.
    val headerType = HeaderType.LoginHeaderType.Guest()
    PortraitHeaderScrollLayout(
        TextHeader(
            title = StringValue.StringResource(headerType.titleResId),
            showBack = headerType.showBack,
            onBack = {
                onAction(GuestAction.BackAction)
            }
        )
    ) {
        // The token view is only shown once the puzzle check has been passed
        var isNotRobot by remember { mutableStateOf(false) }
        if (!isNotRobot) {
            PuzzleVerifyView(onVerificationSuccess = {
                isNotRobot = true
            }) {}
        } else {
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Same reminder text as the landscape layout, but start-aligned and bold rather
                // than centred.
                Text(
                    text = stringResource(R.string.login_remind_text),
                    modifier = Modifier.fillMaxWidth(),
                    color = MaterialTheme.colorScheme.onSurface,
                    textAlign = TextAlign.Start,
                    style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Bold),
                )
                Spacer(modifier = Modifier.height(20.dp))
                // Token handling matches the landscape layout: the token goes out as GuestLogin
                // and the reload flag turns the input from 0 to 1 on the first token only.
                TokenView(
                    modifier = Modifier.fillMaxWidth(),
                    reloadWebView = if (reloadTokenView) 1 else 0,
                    onReceiveToken = { token, type ->
                        onAction(
                            GuestAction.GuestLogin(
                                type,
                                token
                            )
                        )
                        reloadTokenView = true
                    },
                    onFailCall = {},
                    onHostFail = {
                        onAction(GuestAction.CloudFlareHostFail)
                    }
                )
                Spacer(modifier = Modifier.height(20.dp))
                Text(
                    text = stringResource(R.string.cloudflare_text),
                    modifier = Modifier.fillMaxWidth(),
                    color = MaterialTheme.colorScheme.onBackground,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.displaySmall
                )
                Spacer(modifier = Modifier.height(20.dp))
            }
        }
    }
}

@Preview()
@Composable
fun PreviewGuestView() {
    // Shows the screen inside the SDK theme with a handler that ignores every action; which layout
    // appears depends on what isPortrait reports in the preview.
    MegaSDKTheme {
        GuestView {}
    }
}
