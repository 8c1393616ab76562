/*
 * Applies the SDK configuration and reports whether it succeeded.
 */
package com.pribenia.sdk

import com.pribenia.sdk.config.Config
import com.pribenia.sdk.exception.MegaException

internal suspend fun setupSucceeded(
    clientID: String,
    gameID: String,
    gameName: String,
    environmentType: Long,
    iapDefault: Int
): Boolean {
    return try {
        Config.setup(
            clientID,
            gameID,
            gameName,
            environmentType,
            iapDefault
        )
        true
    } catch (megaException: MegaException) {
        UnityCallbackManager.onError(megaException)
        false

    }
}
