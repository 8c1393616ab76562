// Stand-in for the Facebook SDK's LoginManager (com.facebook:facebook-login), whose login needs the Facebook app
// or site. The login answers the last registered callback at once: cancel, unless the example or a test has
// given an access token in `nextAccessToken` (used once), which it answers as a success.
package com.facebook.login

import android.app.Activity
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback

class LoginManager private constructor() {

    private var callback: FacebookCallback<LoginResult>? = null

    fun registerCallback(callbackManager: CallbackManager, callback: FacebookCallback<LoginResult>) {
        this.callback = callback
    }

    fun logInWithReadPermissions(activity: Activity, permissions: Collection<String>) {
        val token = nextAccessToken
        nextAccessToken = null
        val callback = callback ?: return
        // This answers inside this call, with no login screen as the SDK shows; with no registered
        // callback, the token is still used up and nothing is answered.
        if (token == null) {
            callback.onCancel()
        } else {
            val accessToken = AccessToken(token, "facebook-user-" + token.hashCode())
            AccessToken.setCurrentAccessToken(accessToken)
            callback.onSuccess(LoginResult(accessToken))
        }
    }

    fun logOut() {
        AccessToken.setCurrentAccessToken(null)
    }

    companion object {
        private val instance = LoginManager()

        /** The access token the next login answers with; null answers cancel. */
        @JvmStatic
        var nextAccessToken: String? = null

        @JvmStatic
        fun getInstance(): LoginManager = instance
    }
}
