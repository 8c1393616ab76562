/*
 * Supplies CreationExtras for building a view model, preferring a caller-given producer over the
 * activity's defaults.
 */
package com.pribenia.sdk.ui.composeable.login

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

internal class LoginActivityIndexScreenInlinedViewModelsDefault6(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity,
) : () -> CreationExtras {
    override operator fun invoke(): CreationExtras {
        // If the producer is null, the activity's default extras are used.
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
