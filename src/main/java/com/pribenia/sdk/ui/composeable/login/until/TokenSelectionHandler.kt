/*
 * Stores a token together with its type in shared state as one pair of writes.
 */
package com.pribenia.sdk.ui.composeable.login.until

import androidx.compose.runtime.MutableState
import com.pribenia.sdk.presentation.util.TokenType

internal class TokenSelectionHandler(
    private val token: MutableState<String>,
    private val tokenType: MutableState<TokenType>,
) : (String, TokenType) -> Unit {

    override fun invoke(
        t: String,
        type: TokenType,
    ) {
        // Both fields are overwritten each time, with no check, so an empty t also clears the
        // token.
        token.value = t
        tokenType.value = type
    }
}
