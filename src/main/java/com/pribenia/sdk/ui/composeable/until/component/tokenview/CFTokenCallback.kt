/*
 * Adapts a one-argument token callback to a two-argument handler, tagging every received token as
 * TokenType.CF.
 */
package com.pribenia.sdk.ui.composeable.until.component.tokenview

import com.pribenia.sdk.presentation.util.TokenType

internal class CFTokenCallback(
    private val onReceiveToken: (String, TokenType) -> Unit,
) : (String) -> Unit {
    override fun invoke(token: String) {
        onReceiveToken(token, TokenType.CF)
    }
}
