/*
 * Input without an '@', or starting with one like "@x.com", comes back unchanged; otherwise any
 * local part becomes its first letter plus three stars.
 */
package com.pribenia.sdk.domain.usecases.until

/**
 * Masks an e-mail for display: "john@mail.com" gives "j***@mail.com".
 */
class MarkEmailUseCase {
    fun execute(email: String): String {
        val at = email.indexOf('@')
        if (at <= 0) return email
        return email.take(1) + "***" + email.substring(at)
    }
}
