/*
 * Wraps a ComponentActivity as a function value that returns its ViewModelStore.
 */
package com.pribenia.sdk.ui.composeable.binding

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

/**
 * Supplies the activity's view model store
 */
class BindingActivityViewModelsDefault5(
    private val activity: ComponentActivity
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        // Read from the activity on every call; nothing is cached.
        return activity.viewModelStore
    }
}
