/*
 * Checks the stored login and its token while blocking the calling thread, then reports to Unity.
 * It sends NOT_LOGIN when no login result exists before or after the check, REFRESH_TOKEN_FAIL
 * when the check returns an error, and otherwise the login result as JSON.
 */
package com.pribenia.sdk

import com.pribenia.sdk.data.datasource.remote.Result
import com.pribenia.sdk.domain.usecases.login.GetLoginResultUseCase
import com.pribenia.sdk.domain.usecases.member.CheckTokenUseCase
import com.pribenia.sdk.exception.MegaException
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.encodeToString

fun runTokenCheck() {
    runBlocking {
        // Stops before CheckTokenUseCase runs when nothing is logged in.
        if (GetLoginResultUseCase().execute() == null) {
            UnityCallbackManager.onError(MegaException(MegaException.NOT_LOGIN))
            return@runBlocking
        }
        val checkTokenUseCase = CheckTokenUseCase()
        val result = checkTokenUseCase.execute()
        if (result is Result.Error) {
            UnityCallbackManager.onError(MegaException(MegaException.REFRESH_TOKEN_FAIL))
        } else if (result == Result.Loading) {
            // Do nothing
        } else if (result is Result.Success) {
            // The login result is read again after the check instead of reusing the first lookup,
            // so it is null-checked a second time.
            val loginResult = GetLoginResultUseCase().execute()
            if (loginResult == null) {
                UnityCallbackManager.onError(MegaException(MegaException.NOT_LOGIN))
                return@runBlocking
            }

            UnityCallbackManager.callbackToUnity(
                UnityCallbackManager.json.encodeToString(loginResult),
                ""
            )

        }
    }
}
