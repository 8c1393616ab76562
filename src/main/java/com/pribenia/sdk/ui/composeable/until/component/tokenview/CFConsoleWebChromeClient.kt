package com.pribenia.sdk.ui.composeable.until.component.tokenview

import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient

class CFConsoleWebChromeClient: WebChromeClient() {

    // Swallows all console messages from the page.
    override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
        // Returning true tells WebView the message is handled, so it does not log it itself.
        return true
    }
}
