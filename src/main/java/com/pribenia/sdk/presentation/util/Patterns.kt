/*
 * Holds the regexes the forms validate with; e-mail reuses Android's EMAIL_ADDRESS. "abcdefg1"
 * passes the password rule, while "abcdefgh" fails for lack of a digit.
 */
package com.pribenia.sdk.presentation.util

import java.util.regex.Pattern

/**
 * The e-mail and password rules of the forms; matcher(..).matches() tests the whole string.
 */
object Patterns {
    val email: Pattern = android.util.Patterns.EMAIL_ADDRESS

    /**
     * At least 8 characters with at least one letter and one digit.
     */
    val password: Pattern = Pattern.compile("^(?=.*\\p{L})(?=.*\\p{Nd}).{8,}$")
}
