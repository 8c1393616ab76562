/*
 * Holds the change-password screen state, which is only the email, empty by default.
 */
package com.pribenia.sdk.presentation.member.change

data class ChangePasswordViewState(val email: String = "") {
}
