/*
 * Binds GuestView to GuestViewModel, passing each action the view emits to submitAction.
 */
package com.pribenia.sdk.ui.composeable.login.guest

import androidx.compose.runtime.Composable
import com.pribenia.sdk.presentation.login.guest.GuestViewModel

@Composable
fun GuestScreen(
    viewModel: GuestViewModel
) {
    GuestView(
        onAction = { viewModel.submitAction(it) }
    )
}
