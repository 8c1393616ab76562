/*
 * Stores a received token and its type into the shared states that the confirm checks and actions
 * read.
 */
package com.pribenia.sdk.ui.composeable.login.until

import androidx.compose.runtime.MutableState
import com.pribenia.sdk.presentation.util.TokenType

internal class PortraitRegisterTokenSetter(
    private val token: MutableState<String>,
    private val tokenType: MutableState<TokenType>,
) : (String, TokenType) -> Unit {
    override fun invoke(t: String, type: TokenType) {
        // Both writes happen with no check. An empty t leaves the token empty, so the CanConfirm
        // and CanSendVerify checks then return false.
        token.value = t
        tokenType.value = type
    }
}
