/*
 * Shows an hCaptcha widget and passes each solved token to onReceiveToken, tagged as
 * TokenType.HCaptcha. Five remembered states drive the screen. A 30 s timer or a failure response
 * sets isFreshShow, which reveals an error hint and a refresh button. A refresh tap raises
 * reLoadCount, the key that rebuilds the widget, and starts a ten-step countdown. A success sets
 * hasToken, which hides the widget and the retry controls until the caller passes a new
 * reloadWebView value.
 */
package com.pribenia.sdk.ui.composeable.until.component.tokenview

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.hcaptcha.sdk.HCaptchaCompose
import com.hcaptcha.sdk.HCaptchaConfig
import com.hcaptcha.sdk.HCaptchaResponse
import com.hcaptcha.sdk.HCaptchaSize
import com.pribenia.sdk.R
import com.pribenia.sdk.config.ApiConfig
import com.pribenia.sdk.presentation.util.TokenType
import com.pribenia.sdk.ui.composeable.until.component.ErrorHintText
import com.pribenia.sdk.ui.composeable.until.component.RefreshButton
import com.orhanobut.logger.Logger
import kotlinx.coroutines.delay

/**
 * The HCaptchaTokenView is a composable function that displays an HCaptcha widget
 * and handles the response.
 *
 * @param modifier The modifier to be applied to the layout.
 * @param onReceiveToken The callback function that is invoked
 * when a valid token is received.
 * @param onFailCall The callback function that is invoked when the captcha verification fails.
 * @param reloadWebView The trigger to reload the webview of the captcha.
 *
 * Usage:
 * ```
 * HCaptchaTokenView(
 *      modifier = Modifier.fillMaxSize(),
 *         onFailCall = {
 *          // Handle onFailCall
 *   },
 *   onReceiveToken = { token, type ->
 *     // Handle token
 *  }
 * )
 * ```
 *
 */

@Composable
fun HCaptchaTokenView(modifier: Modifier = Modifier, onReceiveToken: (String, TokenType) -> Unit, reloadWebView: Int = 0, onFailCall: () -> Unit = {}) {

    Column(modifier = modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
        // Key of the widget block; both the reload effect and the refresh tap raise it, and only
        // the fact that it changes matters, not its value.
        var reLoadCount by remember { mutableIntStateOf(0) }
        // Seconds left on the refresh countdown, from 9 down to 0, handed to RefreshButton.
        var countDown by remember { mutableIntStateOf(0) }
        // True while the countdown coroutine runs; the refresh tap sets it and the end of the loop
        // clears it.
        var isCountDown by remember { mutableStateOf(false) }
        var isFreshShow by remember { mutableStateOf(false) }
        var hasToken by remember { mutableStateOf(false) }

        // Keyed on isFreshShow: after 30 s without a token, the failure hint and refresh button
        // appear. Nothing here sets the flag back to false, so once shown they stay until a token
        // arrives.
        LaunchedEffect(isFreshShow) {
            // A failure that sets isFreshShow early changes this key and cancels the wait; the
            // relaunched effect then only sets the flag to true again 30 000 ms later.
            delay(30 * 1000) // 30s timeout
            isFreshShow = true
        }

        LaunchedEffect(isCountDown) {
            // The effect also starts on first composition and after the flag is cleared, both
            // times with false, and must do nothing then. A second tap during a countdown sets
            // true over true, so the key does not change and the running countdown is not
            // restarted.
            if (isCountDown) {
                // Publishes 9, 8 … 0 one second apart, giving the refresh button a 10 s countdown
                // before isCountDown is cleared.
                for (i in 9 downTo 0) {
                    countDown = i
                    delay(1000)
                }
                isCountDown = false
            }
        }

        // Also runs on first composition, so reLoadCount starts at 1. Each new reloadWebView value
        // bumps the key and clears hasToken, rebuilding the widget even after a success.
        LaunchedEffect(reloadWebView) {
            Logger.d("HCaptchaTokenView reloadWebView: $reloadWebView")
            reLoadCount++
            hasToken = false
        }

        // Shown only after a timeout or failure, and only while no token has been received.
        AnimatedVisibility(
            visible = isFreshShow && !hasToken,
            Modifier.align(Alignment.CenterHorizontally)
        ) {
            ErrorHintText(
                Modifier
                    .padding(horizontal = 12.dp)
                    .align(Alignment.CenterHorizontally),
                text = stringResource(R.string.common_fail_verfiy),
                textAlign = TextAlign.Center
            )
        }

        // Uses the same condition as the hint above, so the hint and the button appear and vanish
        // together.
        AnimatedVisibility(visible = isFreshShow && !hasToken) {
            // Bumping reLoadCount recreates the widget below; the countdown then runs for 10 s.
            RefreshButton(isCountDown, countDown, 12.dp, onClick = {
                reLoadCount++
                isCountDown = true
            })
        }

        AnimatedVisibility(visible = hasToken) {
        }

        // Changing the reload count recreates the captcha widget
        key(reLoadCount) {
            // After a success the widget leaves composition, so no further responses arrive until
            // a reload clears the flag.
            if (!hasToken) {
                // Rebuilt on each composition of this block, using the site key from ApiConfig and
                // the normal widget size.
                val hCaptchaConfig = HCaptchaConfig.builder()
                    .siteKey(ApiConfig.hCaptchaKey)
                    .size(HCaptchaSize.NORMAL)
                    .build()

                HCaptchaCompose(
                    hCaptchaConfig) { hCaptchaResponse ->
                    when (hCaptchaResponse) {
                        is HCaptchaResponse.Success -> {
                            Logger.d("HCaptchaResponse Success")
                            // The caller gets the token first; setting hasToken afterwards removes
                            // the widget on the next recomposition.
                            onReceiveToken.invoke(hCaptchaResponse.token, TokenType.HCaptcha)
                            // Hides the hint and refresh button and drops the widget.
                            hasToken = true
                        }
                        is HCaptchaResponse.Failure -> {
                            Logger.d("HCaptchaResponse Failure")
                            // Shows the hint and refresh button at once instead of waiting for the
                            // 30 s timeout.
                            isFreshShow = true
                            // onFailCall runs after the flag is set; the widget stays composed, so
                            // a new attempt can still succeed without a refresh.
                            onFailCall()
                        }
                        is HCaptchaResponse.Event -> {
                            // Other widget events are only logged and change no state.
                            Logger.d("HCaptchaResponse Event ${hCaptchaResponse.event}")

                        }
                    }
                }
            }
        }
    }
}
