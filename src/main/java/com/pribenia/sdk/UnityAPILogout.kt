/*
 * Logs the user out, then sends Unity a generic success response.
 */
package com.pribenia.sdk

import com.pribenia.sdk.domain.usecases.login.LogoutUseCase

internal fun logoutUser() {
    LogoutUseCase().execute()
    UnityCallbackManager.onSuccess()
}
