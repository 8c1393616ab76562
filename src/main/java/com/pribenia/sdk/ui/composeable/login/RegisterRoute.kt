/*
 * Navigation entry point for the registration screen. When the graph invokes it, the animation
 * scope and entry go unused and the screen receives the activity's view model.
 */
package com.pribenia.sdk.ui.composeable.login

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

import com.pribenia.sdk.ui.composeable.login.register.RegisterScreen

internal class RegisterRoute(
    private val activity: LoginActivity,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // The view model is taken from the activity, not from this back stack entry.
        RegisterScreen(activity.registerViewModel)
    }
}
