/*
 * Connects BindingRootView to BindingRootViewModel by forwarding each user action to the view
 * model's submitAction.
 */
package com.pribenia.sdk.ui.composeable.binding.root

import androidx.compose.runtime.Composable
import com.pribenia.sdk.presentation.binding.root.BindingRootViewModel

@Composable
fun BindingRootScreen(viewModel: BindingRootViewModel) {
  BindingRootView { action ->
    viewModel.submitAction(action)
  }
}
