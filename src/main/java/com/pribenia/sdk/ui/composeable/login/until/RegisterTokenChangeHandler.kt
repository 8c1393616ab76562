/*
 * Receives a changed token together with its type and writes both into the Compose states it was
 * given.
 */
package com.pribenia.sdk.ui.composeable.login.until

import androidx.compose.runtime.MutableState

import com.pribenia.sdk.presentation.util.TokenType

internal class RegisterTokenChangeHandler(
    private val token: MutableState<String>,
    private val tokenType: MutableState<TokenType>
) : (String, TokenType) -> Unit {
    override fun invoke(t: String, type: TokenType) {
        // Both states are set in the same call, so the token and its type change together.
        token.value = t
        tokenType.value = type
    }
}
