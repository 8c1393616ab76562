/*
 * Renders the change-password view from the view model's current state and sends each action it
 * emits to submitAction.
 */
package com.pribenia.sdk.ui.composeable.member.change

import androidx.compose.runtime.Composable
import com.pribenia.sdk.presentation.member.change.ChangePasswordViewModel

@Composable
internal fun ChangePasswordScreen(viewModel: ChangePasswordViewModel) {
    val state = viewModel.getState()
    ChangePasswordView(state = state) {
        viewModel.submitAction(it)
    }
}
