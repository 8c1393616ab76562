/*
 * Shows a small WebView that loads the configured verify page and passes back any token the page
 * reports through one of two JavaScript bridges, tagged as TokenType.CF or TokenType.Google.
 * CloudFlareWebView picks a portrait or landscape layout, and both layouts keep the same state: a
 * token flag, a refresh counter, a 30-second timer that reveals a refresh button and hint, and a
 * ten-step cooldown after each refresh. Changing the refresh counter or the caller's reloadWebView
 * changes the key in BaseCFTTokenView, so the old WebView is released and destroyed and a new one
 * loads the page again. Once a token arrives, the wait hint becomes a spacer and the refresh UI
 * hides.
 */
package com.pribenia.sdk.ui.composeable.until.component.tokenview

import android.annotation.SuppressLint
import android.content.Context
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.pribenia.sdk.R
import com.pribenia.sdk.config.Config
import com.pribenia.sdk.presentation.login.WebAppInterface
import com.pribenia.sdk.presentation.util.TokenType
import com.pribenia.sdk.ui.composeable.until.isPortrait
import com.pribenia.sdk.ui.composeable.until.component.ErrorHintText
import com.pribenia.sdk.ui.composeable.until.component.RefreshButton
import com.orhanobut.logger.Logger
import kotlinx.coroutines.delay

@SuppressLint("SetJavaScriptEnabled")
@Composable
private fun BaseCFTTokenView(
    onReceiveToken: (String, TokenType) -> Unit,
    refreshWebView: Int = 0,
    reloadWebView: Int = 0,
    onFailCall: () -> Unit = {},
    onHostFail:()->Unit = {},
) {
    // Recreates the WebView whenever either counter changes.
    key(reloadWebView, refreshWebView) {
        // Read inside the key block, so each recreated WebView picks up the URL current at that
        // moment.
        val cfUrl = Config.envUrlConfig.verifyUrl
        // AndroidView calls its factory only when it creates the view, so a rebuilt lambda here
        // takes effect only after the key block is entered again.
        val cfWebView: (Context) -> WebView = remember(
            cfUrl, onHostFail,
            onReceiveToken, onFailCall
        ) {
            { context ->
                WebView(context).apply webView@{
                    // This is a static switch, so it turns off content debugging for every WebView
                    // in the process, not only this one.
                    WebView.setWebContentsDebuggingEnabled(false)
                    CookieManager.getInstance().apply {
                        setAcceptCookie(true)
                        // Third-party cookies are set per WebView, so the labelled receiver points
                        // at the new instance rather than at the CookieManager.
                        setAcceptThirdPartyCookies(this@webView, true)
                    }
                    webChromeClient = object : WebChromeClient() {}
                    webViewClient = object : WebViewClient() {
                        override fun onReceivedError(
                            view: WebView?,
                            request: WebResourceRequest?,
                            error: WebResourceError?
                        ) {
                            super.onReceivedError(view, request, error)
                            // Only a failed main page counts as a host failure; errors on
                            // subresources such as scripts or images are ignored.
                            if (request?.isForMainFrame == true) {
                                onHostFail()
                            }
                        }
                    }
                    // Script must be on before loadUrl so the page can call the bridges registered
                    // below.
                    settings.javaScriptEnabled = true
                    // Each bridge binds onReceiveToken to a fixed TokenType under its own
                    // JavaScript name, and both bridges share the same onFailCall.
                    addJavascriptInterface(WebAppInterface({ token: String -> onReceiveToken(token, TokenType.CF) },onFailCall),"cloudflare")
                    addJavascriptInterface(WebAppInterface({ token: String -> onReceiveToken(token, TokenType.Google) },onFailCall),"reCAPTCHA")

                    Logger.d("cfUrl: $cfUrl")
                    // Loading comes last so the first page load already sees the clients and
                    // bridges set above.
                    loadUrl(cfUrl)
                }
            }
        }

        // onRelease destroys the WebView when it leaves composition, including when a changed key
        // swaps in a new one.
        AndroidView(
            factory = cfWebView, onRelease = { it.destroy() }, modifier =
            Modifier
                .height(64.dp)
                .width(300.dp)
        )
    }


}


/**
 * Landscape layout: the WebView and the refresh button sit side by side in a Row, with the hints
 * below.
 */
@Composable
private fun CFLandingTokenView(
    modifier: Modifier = Modifier,
    onReceiveToken: (String, TokenType) -> Unit,
    reloadWebView: Int = 0,
    onFailCall: () -> Unit = {},
    onHostFail: () -> Unit = {}
) {
    // Seconds left in the refresh cooldown, stepped from 9 down to 0.
    val countDown = remember {
        mutableIntStateOf(0)
    }
    val isCountingDown = remember {
        mutableStateOf<Boolean>(false)
    }

    // Starts false and is only ever set to true, after the 30-second wait.
    val isFreshShow = remember {
        mutableStateOf<Boolean>(false)
    }

    // Passed to BaseCFTTokenView as refreshWebView; each increment recreates the WebView.
    val refreshWebView = remember {
        mutableIntStateOf(0)
    }

    // Set on the first token and never cleared here, even when the caller bumps reloadWebView.
    val hasToken =remember {
        mutableStateOf<Boolean>(false)
    }
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Restarts whenever isCountingDown flips. A click sets it true, and the loop writes 9, 8,
        // … 0 one second apart, about ten seconds in total. Setting it back to false relaunches
        // the effect, which then does nothing.
        LaunchedEffect(isCountingDown.value) {
            if(isCountingDown.value){
                for (i in 9 downTo 0) {
                    countDown.value=i
                    delay(1000)
                }
                isCountingDown.value=false
            }
        }

        // The first run waits 30 s and sets the flag to true. That change relaunches the effect,
        // which waits another 30 s and writes true again without changing anything.
        LaunchedEffect(isFreshShow.value) {

            delay(30_000)

            isFreshShow.value=true

        }

        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            BaseCFTTokenView(
                {
                    // The flag is set before the caller is told, so the refresh UI hides in the
                    // same recomposition.
                    token,tokenType->
                    hasToken.value=true
                    onReceiveToken(token,tokenType)
                },
                refreshWebView = refreshWebView.intValue,
                reloadWebView = reloadWebView,
                onFailCall = onFailCall,
                onHostFail = onHostFail
            )
            // The button appears only after the 30-second wait and only while no token has
            // arrived.
            AnimatedVisibility(visible =isFreshShow.value && !hasToken.value) {
                RefreshButton(isCountingDown.value,countDown.value, onClick = {
                    refreshWebView.intValue += 1
                    isCountingDown.value = true
                })
            }
        }

        // The wait hint gives way to a 12.dp spacer once a token arrives, which keeps the spacing
        // below the WebView.
        if(!hasToken.value){
            ErrorHintText(
                Modifier.padding(vertical = 0.dp, horizontal = 12.dp),
                text = stringResource(R.string.common_wait_verfiy)
            )
        }else{
            Spacer(Modifier.height(12.dp))
        }
        // A second hint, with the refresh text, shows under the same condition as the button.
        AnimatedVisibility(visible =isFreshShow.value && !hasToken.value, modifier = Modifier.align(
            Alignment.CenterHorizontally)) {
            ErrorHintText(
                Modifier.padding(vertical = 0.dp, horizontal = 12.dp).align(Alignment.CenterHorizontally),
                text = stringResource(R.string.cloudflare_refresh_btn),
                textAlign = TextAlign.Center,
            )
        }




    }
}

/**
 * Portrait layout: everything is stacked and centered, and the refresh button comes last, after
 * both hints.
 */
@Composable
private fun CFPortraitTokenView(
    modifier: Modifier = Modifier,
    onReceiveToken: (String, TokenType) -> Unit,
    reloadWebView: Int = 0,
    onFailCall: () -> Unit = {},
    onHostFail: () -> Unit = {}) {

    val countDown = remember {
        mutableIntStateOf(0)
    }
    val isCountingDown = remember {
        mutableStateOf<Boolean>(false)
    }
    val isFreshShow = remember {
        mutableStateOf<Boolean>(false)
    }

    val refreshWebView = remember {
        mutableIntStateOf(0)
    }

    val hasToken =remember {
        mutableStateOf<Boolean>(false)
    }
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // Same 30-second reveal as the landscape layout; the later relaunch only writes true
        // again.
        LaunchedEffect(isFreshShow.value) {
            delay(30_000)
            isFreshShow.value=true
        }

        // Same ten-second cooldown as the landscape layout, started by a refresh click.
        LaunchedEffect(isCountingDown.value) {
            if(isCountingDown.value){
                for (i in 9 downTo 0) {
                    countDown.value=i
                    delay(1000)
                }
                isCountingDown.value=false
            }

        }
        BaseCFTTokenView({
                token,tokenType->
            hasToken.value=true
            onReceiveToken(token,tokenType)
        },
            refreshWebView = refreshWebView.intValue,
            reloadWebView = reloadWebView,
            onFailCall = onFailCall,
            onHostFail = onHostFail
        )

        if(!hasToken.value ){
            ErrorHintText(
                Modifier.padding(vertical = 0.dp, horizontal = 12.dp),
                text = stringResource(R.string.common_wait_verfiy)
            )
        }else{
            Spacer(Modifier.height(12.dp))
        }
        AnimatedVisibility(visible =isFreshShow.value  && !hasToken.value, modifier = Modifier.align(
            Alignment.CenterHorizontally)) {
            ErrorHintText(
                Modifier.padding(vertical = 0.dp, horizontal = 12.dp).align(Alignment.CenterHorizontally),
                text = stringResource(R.string.cloudflare_refresh_btn),
                textAlign = TextAlign.Center,
            )
        }

        // Visibility matches the refresh hint above, so the button and its hint appear together.
        AnimatedVisibility(visible =isFreshShow.value  && !hasToken.value) {
            RefreshButton(isCountingDown = isCountingDown.value, countDown.value,12.dp, onClick = {
                refreshWebView.intValue += 1
                isCountingDown.value = true
            })
        }

    }

}

@Composable
fun CloudFlareWebView(
    modifier: Modifier = Modifier,
    onReceiveToken: (String, TokenType) -> Unit,
    reloadWebView: Int = 0,
    onFailCall: () -> Unit = {},
    onHostFail: () -> Unit = {}
) {
    // Orientation is checked on each composition. Rotating the device swaps which layout runs, so
    // the other layout starts with a fresh token flag, timers and refresh counter.
    if (isPortrait()) {
        CFPortraitTokenView(modifier,onReceiveToken, reloadWebView, onFailCall,onHostFail)
    } else {
        CFLandingTokenView(modifier,onReceiveToken, reloadWebView, onFailCall,onHostFail)
    }
}
