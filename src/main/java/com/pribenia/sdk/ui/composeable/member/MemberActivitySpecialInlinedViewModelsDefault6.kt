/*
 * Supplies CreationExtras for creating a ViewModel, taking them from the caller's producer when
 * one is given.
 */
package com.pribenia.sdk.ui.composeable.member

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class MemberActivitySpecialInlinedViewModelsDefault6(
    private val extrasProducer: Function0<CreationExtras>?,
    private val activity: ComponentActivity,
) : Function0<CreationExtras> {
    /**
     * Only a null extrasProducer falls back to the activity's default extras.
     */
    override fun invoke(): CreationExtras = extrasProducer?.invoke()
        ?: activity.defaultViewModelCreationExtras
}
