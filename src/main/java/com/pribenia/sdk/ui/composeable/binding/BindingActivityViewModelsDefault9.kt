package com.pribenia.sdk.ui.composeable.binding

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Supplies the creation extras for the activity's view models, falling back to the activity's defaults
 */
class BindingActivityViewModelsDefault9(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // The producer's extras are never null, so the activity's defaults apply only when no
        // producer is passed.
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
