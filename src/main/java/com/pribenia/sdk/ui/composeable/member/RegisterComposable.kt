/*
 * Shows the register screen from the login package inside the member flow. It initializes the
 * activity's register view model with the activity's takeover flag.
 */
package com.pribenia.sdk.ui.composeable.member

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry
import com.pribenia.sdk.ui.composeable.login.register.RegisterScreen

internal class RegisterComposable(private val activity: MemberActivity) {

    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        // The Unit key keeps recompositions from repeating the init.
        LaunchedEffect(Unit) {
            activity.registerViewModel.initState(activity.isTakeover)
        }
        RegisterScreen(activity.registerViewModel)
    }
}
