/*
 * Wraps a ComponentActivity as a function value that returns its default
 * ViewModelProvider.Factory.
 */
package com.pribenia.sdk.ui.composeable.binding

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

/**
 * Supplies the activity's default view model factory
 */
class BindingActivityViewModelsDefault4(
    private val activity: ComponentActivity
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // Fetched from the activity on each call; nothing is cached.
        return activity.defaultViewModelProviderFactory
    }
}
