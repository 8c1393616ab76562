/*
 * Holds register input and a CloudFlare check flag, empty or false by default.
 */
package com.pribenia.sdk.presentation.util.register

data class RegisterViewState(
    val account: String = "",
    val password: String = "",
    val isCloudFlareSuccess: Boolean = false
)
