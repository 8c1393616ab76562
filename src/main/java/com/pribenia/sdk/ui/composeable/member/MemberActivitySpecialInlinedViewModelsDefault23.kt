/*
 * Supplies the activity's ViewModelStore, fetching it from the activity on each invoke rather than
 * holding it here.
 */
package com.pribenia.sdk.ui.composeable.member

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class MemberActivitySpecialInlinedViewModelsDefault23(
    private val activity: ComponentActivity,
) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
