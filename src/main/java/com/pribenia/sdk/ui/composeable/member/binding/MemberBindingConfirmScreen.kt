/*
 * Picks the portrait or landing confirm view by the current orientation. Either view gets the view
 * model's state and its submitAction as the action callback.
 */
package com.pribenia.sdk.ui.composeable.member.binding

import androidx.compose.runtime.Composable
import com.pribenia.sdk.presentation.util.binding.BindingAccountConfirmViewModel
import com.pribenia.sdk.ui.composeable.until.isPortrait

@Composable
internal fun BindingConfirmScreen(viewModel: BindingAccountConfirmViewModel) {
    if (isPortrait()) {
        PortraitMemberBindingConfirmView(viewModel.state, viewModel::submitAction)
    } else {
        LandingMemberBindingConfirmView(viewModel.state, viewModel::submitAction)
    }
}
