/*
 * GuestLogin carries the captcha token and its type, and BackAction goes back. CloudFlareHostFail
 * is accepted and ignored by the view model.
 */
package com.pribenia.sdk.presentation.login.guest

import com.pribenia.sdk.presentation.util.TokenType

/**
 * Guest screen intents, handled one at a time in the view model.
 */
sealed class GuestAction {

    data class GuestLogin(
        val tokenType: TokenType,
        val token: String,
    ) : GuestAction()

    data object BackAction : GuestAction()

    data object CloudFlareHostFail : GuestAction()
}
