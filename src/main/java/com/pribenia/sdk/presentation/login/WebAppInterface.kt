/*
 * Lets web view JavaScript pass a token or a failure to constructor callbacks, which default to
 * doing nothing.
 */
package com.pribenia.sdk.presentation.login

import android.webkit.JavascriptInterface

internal class WebAppInterface(
    val onReceiveToken: (String) -> Unit = {},
    val onFailCall: () -> Unit = {},
) {

    @JavascriptInterface
    fun onFail() {
        onFailCall()
    }

    @JavascriptInterface
    fun receiveToken(token: String) {
        onReceiveToken(token)
    }
}
