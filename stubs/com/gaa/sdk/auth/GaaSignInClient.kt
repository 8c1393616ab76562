// Stand-in for OneStore's sign-in client (com.gaa.sdk.auth in sdk-auth, not served on these machines),
// which the purchase client needs before it connects. Called members only: the sign-in flow answers a
// signed-in user, on the main thread as the library does.
package com.gaa.sdk.auth

import android.app.Activity
import android.os.Handler
import android.os.Looper

class GaaSignInClient private constructor() {
    fun launchSignInFlow(activity: Activity, listener: OnAuthListener) {
        // Always answers success and shows no sign-in screen.
        Handler(Looper.getMainLooper()).post { listener.onResponse(SignInResult(true)) }
    }

    companion object {
        @JvmStatic
        fun getClient(activity: Activity): GaaSignInClient = GaaSignInClient()
    }
}

interface OnAuthListener {
    fun onResponse(signInResult: SignInResult)
}

data class SignInResult(val isSuccessful: Boolean)
