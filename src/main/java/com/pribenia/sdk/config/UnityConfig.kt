/*
 * Mutable holder for the game identity and IAP default passed to setup.
 */
package com.pribenia.sdk.config

data class UnityConfig(
    var clientID: String = "",
    var gameID: String = "",
    var gameName: String = "",
    var iapDefault: Int = 0,
)
