/*
 * Stores the token the user picked and its type in shared portrait state.
 */
package com.pribenia.sdk.ui.composeable.login.mega

import androidx.compose.runtime.MutableState
import com.pribenia.sdk.presentation.util.TokenType

internal class PortraitTokenSelected(
    private val token: MutableState<String>,
    private val tokenType: MutableState<TokenType>
) : (String, TokenType) -> Unit {
    /**
     * Writing both states together keeps the token and its type matched; an empty t leaves login
     * blocked by the can-login check.
     */
    override fun invoke(t: String, type: TokenType) {
        token.value = t
        tokenType.value = type
    }
}
