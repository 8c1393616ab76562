/*
 * Shows the register view and forwards each action it emits to the view model's submitAction.
 */
package com.pribenia.sdk.ui.composeable.login.register

import androidx.compose.runtime.Composable
import com.pribenia.sdk.presentation.util.register.BaseRegisterViewModel

@Composable
fun RegisterScreen(
    viewModel: BaseRegisterViewModel,
) {
    RegisterView {
        viewModel.submitAction(
            action = it,
        )
    }
}
