/*
 * Opens the login activity from the caller's context in its default mode.
 */
package com.pribenia.sdk

import android.content.Context

import com.pribenia.sdk.ui.composeable.login.LoginActivity

internal fun openLandingPage(currentActivity: Context) {
    LoginActivity.launchActivity(currentActivity)
}
