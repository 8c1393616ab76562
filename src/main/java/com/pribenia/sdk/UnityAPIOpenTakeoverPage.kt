/*
 * Opens the login activity with its second argument set to true, unlike the landing page.
 */
package com.pribenia.sdk

import android.content.Context

import com.pribenia.sdk.ui.composeable.login.LoginActivity

internal fun openTakeoverPage(currentActivity: Context) {
    LoginActivity.launchActivity(currentActivity, true)
}
