/*
 * Maps each captcha provider to the header name carrying its token.
 */
package com.pribenia.sdk.presentation.util

sealed class TokenType(val headerKey: String) {
    data object CF : TokenType("Turnstile-Token")
    data object Google : TokenType("Recaptcha-Token")
    data object HCaptcha : TokenType("Hcaptcha-Token")
}
