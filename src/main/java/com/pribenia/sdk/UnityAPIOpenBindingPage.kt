/*
 * Opens the binding activity from the caller's context.
 */
package com.pribenia.sdk

import android.content.Context

import com.pribenia.sdk.ui.composeable.binding.BindingActivity

internal fun openBindingPage(currentActivity: Context) {
    BindingActivity.launchActivity(currentActivity)
}
