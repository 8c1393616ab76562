/*
 * Reads and writes the saved login result and user email in the shared SP store; logout drops only
 * the login result and keeps the email.
 */
package com.pribenia.sdk.data.datasource.local

import com.pribenia.sdk.SDKManager
import com.pribenia.sdk.data.model.unity.LoginResult

class AccountLocalDataSource {
    /**
     * Fetched from SDKManager on first use, not at construction.
     */
    private val appSP: SP by lazy {
        SDKManager.sp
    }

    fun getLoginResult(): LoginResult? {
        return appSP.getLoginResult()
    }

    fun getUserEmail(): String {
        return appSP.getUserEmail()
    }

    fun logout() {
        appSP.clearLoginResult()
    }

    fun saveLoginResult(loginResult: LoginResult) {
        appSP.storeLoginResult(loginResult)
    }

    fun saveUserEmail(email: String) {
        appSP.storeUserEmail(email)
    }
}
