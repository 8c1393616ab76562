/*
 * Shows a token widget that picks one of two challenge views by token type and passes the token
 * and failure callbacks from that view back to the caller. If the caller passes no type, the
 * default comes from Config.
 */
package com.pribenia.sdk.ui.composeable.until.component.tokenview

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.pribenia.sdk.config.Config
import com.pribenia.sdk.presentation.util.TokenType
import com.pribenia.sdk.ui.theme.MegaSDKTheme

/**
 * Preview with a no-op token callback, so it only renders the default-type view.
 */
@Preview(showSystemUi = true)
@Composable
fun PreviewTokenView() {
    MegaSDKTheme {
        TokenView(
            onReceiveToken = { _, _ -> }
        )
    }
}

/**
 * The reloadWebView value is handed unchanged to whichever child is shown. onHostFail is wired
 * only into the CloudFlare branch.
 */
@Composable
fun TokenView(
    modifier: Modifier = Modifier,
    tokenType: TokenType = Config.tokenType,
    reloadWebView: Int = 0,
    onReceiveToken: (String, TokenType) -> Unit,
    onFailCall: () -> Unit = { },
    onHostFail: () -> Unit = { }
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // Any type other than HCaptcha falls through to the CloudFlare view.
        if (tokenType == TokenType.HCaptcha) {
            HCaptchaTokenView(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally),
                onReceiveToken = onReceiveToken,
                reloadWebView = reloadWebView,
                onFailCall = onFailCall
            )
        } else {
            CloudFlareWebView(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally),
                onReceiveToken = { token, receivedType -> onReceiveToken(token, receivedType) },
                reloadWebView = reloadWebView,
                onFailCall = { onFailCall() },
                onHostFail = { onHostFail() }
            )
        }

    }
    // Sits outside the Column, so the caller's layout places it after the Column.
    Spacer(modifier = Modifier.height(20.dp))
}
