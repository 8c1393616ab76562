/*
 * Binds LoginRootView to the view model: state goes down, every action goes back through
 * submitAction.
 */
package com.pribenia.sdk.ui.composeable.login.root

import androidx.compose.runtime.Composable
import com.pribenia.sdk.presentation.login.root.LoginRootViewModel

@Composable
internal fun LoginRootScreen(viewModel: LoginRootViewModel) {
    LoginRootView(
        state = viewModel.state,
        onAction = { viewModel.submitAction(it) },
    )
}
