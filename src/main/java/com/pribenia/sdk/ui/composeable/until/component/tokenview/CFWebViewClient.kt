/*
 * WebView client that reloads the configured URL after a page whose URL holds "#refresh" finishes,
 * and reports host failures. Both resource errors and HTTP errors pass their request URL to one
 * handler. That handler fires onHostFail only for URLs containing the configured verify URL.
 */
package com.pribenia.sdk.ui.composeable.until.component.tokenview

import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.pribenia.sdk.config.Config
import com.orhanobut.logger.Logger

internal class CFWebViewClient(
    private val webView: WebView,
    private val cfUrl: String,
    private val onHostFail: () -> Unit
) : WebViewClient() {


    /**
     * Latches true after the first matching failure; it is public, so outside code can read or
     * reset it.
     */
    var isHostError = false

    private fun handHostError(url: String) {
        Logger.d("handHostError url: " + url)
        // Once latched, later errors are only logged, so onHostFail runs at most once per latch.
        if (isHostError) {
            return
        }
        // Errors from unrelated URLs, such as page assets, are logged but never reported.
        if (url.contains(Config.envUrlConfig.verifyUrl)) {
            isHostError = true
            onHostFail.invoke()
        }
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        // Null URLs and URLs without the marker leave the page as is.
        if (url?.contains("#refresh") == true) {
            Logger.d("onPageFinished  refresh url: " + url)
            webView.loadUrl(cfUrl)
        }
    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?,
    ) {
        super.onReceivedError(view, request, error)
        // A request or URL that is null skips the handler entirely.
        request?.url?.toString()?.let { handHostError(it) }
    }

    override fun onReceivedHttpError(
        view: WebView?,
        request: WebResourceRequest?,
        errorResponse: WebResourceResponse?,
    ) {
        super.onReceivedHttpError(view, request, errorResponse)
        request?.url?.toString()?.let { handHostError(it) }
    }
}
