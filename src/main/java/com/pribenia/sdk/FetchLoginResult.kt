/*
 * Runs the login-result use case and returns its LoginResult, which may be null.
 */
package com.pribenia.sdk

import com.pribenia.sdk.data.model.unity.LoginResult
import com.pribenia.sdk.domain.usecases.login.GetLoginResultUseCase

internal fun fetchLoginResult(): LoginResult? {
    return GetLoginResultUseCase().execute()
}
