/*
 * Writes a token and its type together into shared state, so the send-code handler later reads a
 * pair that matches.
 */
package com.pribenia.sdk.ui.composeable.login.until

import androidx.compose.runtime.MutableState
import com.pribenia.sdk.presentation.util.TokenType

internal class PortraitTokenChanged(
    private val token: MutableState<String>,
    private val tokenType: MutableState<TokenType>,
 ) : (String, TokenType) -> Unit {
    override fun invoke(
        value: String,
        type: TokenType
    ) {
        token.value = value
        tokenType.value = type
    }
}
