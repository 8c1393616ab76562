/*
 * Starts the Facebook SDK login from the given activity, asking only for the public_profile read
 * permission. execute returns before the user answers.
 */
package com.pribenia.sdk.domain.usecases.login.oauth

import android.app.Activity
import com.facebook.login.LoginManager

/**
 * Use case to start the Facebook login. The result comes back through the FacebookCallback
 * registered with LoginManager on the activity's CallbackManager.
 */
class LoginFacebookUseCase {

    fun execute(activity: Activity) {
        LoginManager.getInstance().logInWithReadPermissions(activity, listOf("public_profile"))
    }
}
