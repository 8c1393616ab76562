/*
 * Shows the login screen in one of two layouts picked by orientation: a portrait scroll layout
 * with a logo header, or a landscape lazy column with a landing header. In both, a puzzle check
 * must pass before the login form appears, and that choice rests on a remembered local flag. Back
 * presses reach the caller as LoginMegaAction.OnBackAction through onAction.
 */
package com.pribenia.sdk.ui.composeable.login.mega

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment

import com.pribenia.sdk.presentation.login.mega.LoginMegaAction
import com.pribenia.sdk.ui.composeable.portrait.LogoHeader
import com.pribenia.sdk.ui.composeable.portrait.PortraitHeaderScrollLayout
import com.pribenia.sdk.ui.composeable.until.isPortrait
import com.pribenia.sdk.ui.composeable.until.component.HeaderAction
import com.pribenia.sdk.ui.composeable.until.component.LandingHeader
import com.pribenia.sdk.ui.composeable.until.component.MegaSurfaceLazyColumn
import com.pribenia.sdk.ui.composeable.until.component.NormalColumn
import com.pribenia.sdk.ui.composeable.until.component.HeaderType
import com.pribenia.sdk.ui.composeable.until.verify.PuzzleVerifyView
import com.pribenia.sdk.ui.theme.MegaSDKTheme

@Composable
fun LoginMegaView(
    onAction: (LoginMegaAction) -> Unit,
) {
    // Orientation is read on every composition. Each branch holds its own remembered puzzle flag,
    // so switching orientation shows the puzzle again.
    if (isPortrait()) {
        PortraitLoginMegaView(onAction)
    } else {
        LandingLoginMegaView(onAction)
    }
}

@Composable
fun PortraitLoginMegaView(onAction: (LoginMegaAction) -> Unit) {
    val headerType = HeaderType.LoginHeaderType.Mega()
    // Keyed on onAction, so LogoHeader keeps the same onBack lambda across recompositions until
    // the caller passes a new callback.
    val onBack = remember(onAction) {
        { onAction(LoginMegaAction.OnBackAction) }
    }
    PortraitHeaderScrollLayout(
        headerContent = LogoHeader(
            showBack = headerType.showBack,
            onBack = onBack
        )
    ) {
        // The login form is shown only after the puzzle check has been passed
        var isNotRobot by remember { mutableStateOf(false) }
        if (!isNotRobot) {
            // The first callback sets the flag, which recomposes this block into the form. The
            // second callback does nothing.
            PuzzleVerifyView({ isNotRobot = true }, { })
        } else {
            NormalColumn(horizontalAlignment = Alignment.CenterHorizontally) {
                // The form starts with the saved e-mail and an empty password.
                val form = remember(onAction) { LoginMegaForm(onAction) }
                with(form) { invoke() }
            }
        }
    }
}

@Composable
fun LandingLoginMegaView(
    onAction: (LoginMegaAction) -> Unit,
) {
    MegaSurfaceLazyColumn {
        LandingHeader(headerType = HeaderType.LoginHeaderType.Mega()) { action ->
            when (action) {
                HeaderAction.BackAction -> onAction(LoginMegaAction.OnBackAction)
                // Title clicks are ignored on this screen.
                HeaderAction.TitleClickAction -> { /** not action **/ }
            }
        }
        // The login form is shown only after the puzzle check has been passed
        var isNotRobot by remember { mutableStateOf(false) }
        if (!isNotRobot) {
            PuzzleVerifyView({ isNotRobot = true }, { })
        } else {
            NormalColumn(horizontalAlignment = Alignment.CenterHorizontally) {
                val form = remember(onAction) { LoginMegaForm(onAction) }
                with(form) { invoke() }
            }
        }
    }
}

/**
 * Renders the full login view in the theme with an onAction that ignores every action.
 */
@Composable
fun PreviewIconButton() {
    MegaSDKTheme {
        LoginMegaView(onAction = {})
    }
}
