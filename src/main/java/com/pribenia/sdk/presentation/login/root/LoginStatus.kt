/*
 * Whether the login root runs an ordinary login or a takeover.
 */
package com.pribenia.sdk.presentation.login.root

/**
 * Takeover hides the MEGA account and guest options and makes OAuth logins bind the game role.
 */
enum class LoginStatus {
    NotLoggedIn,
    Takeover,
}
