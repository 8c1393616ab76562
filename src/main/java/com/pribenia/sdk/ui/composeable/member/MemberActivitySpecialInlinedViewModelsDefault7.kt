/*
 * Supplies the activity's default ViewModelProvider.Factory, fetching it from the activity on each
 * invoke rather than holding it here.
 */
package com.pribenia.sdk.ui.composeable.member

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class MemberActivitySpecialInlinedViewModelsDefault7(
    private val activity: ComponentActivity,
) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
