/*
 * Binds LoginMegaView to LoginMegaViewModel, passing each action the view emits straight to
 * submitAction.
 */
package com.pribenia.sdk.ui.composeable.login.mega

import androidx.compose.runtime.Composable
import com.pribenia.sdk.presentation.login.mega.LoginMegaViewModel

@Composable
fun LoginMegaScreen(
    viewModel: LoginMegaViewModel
) {
    LoginMegaView(
        onAction = { viewModel.submitAction(it) }
    )
}
