/*
 * Passes the view model's state to MemberDeleteView and forwards each action that view emits to
 * the view model's submitAction.
 */
package com.pribenia.sdk.ui.composeable.member.delete

import androidx.compose.runtime.Composable
import com.pribenia.sdk.presentation.member.delete.MemberDeactivateViewModel

@Composable
fun MemberDeleteScreen(
    viewModel: MemberDeactivateViewModel,
) {
    val viewState = viewModel.state
    MemberDeleteView(
        state = viewState,
    ) { action ->
        viewModel.submitAction(action = action)
    }
}
