/*
 * Draws the policies page for the type held in the view model's state, and sends OnBackClick to
 * the view model when back is clicked.
 */
package com.pribenia.sdk.ui.composeable.until.policies

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import com.pribenia.sdk.presentation.util.polices.PoliciesAction
import com.pribenia.sdk.presentation.util.polices.PoliciesViewModel

@Composable
fun PoliciesScreen(viewModel: PoliciesViewModel) {
    val state = viewModel.state
    val type = state.type
    // The context is needed here because the type's content text is turned into a string against
    // it before it is passed on.
    val context = LocalContext.current
    PoliciesView(
        type.headerType, type.contentText.asString(context),
    ) {
        viewModel.submitAction(PoliciesAction.OnBackClick)
    }
}
