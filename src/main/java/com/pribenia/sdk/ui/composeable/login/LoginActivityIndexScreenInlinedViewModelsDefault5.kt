/*
 * Wraps an activity as a no-argument function that returns its ViewModelStore, which is read again
 * on every call.
 */
package com.pribenia.sdk.ui.composeable.login

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class LoginActivityIndexScreenInlinedViewModelsDefault5(
    private val activity: ComponentActivity,
) : () -> ViewModelStore {
    override operator fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
