package com.pribenia.sdk.ui.composeable.login

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

import com.pribenia.sdk.ui.composeable.login.register.RegisterScreen

internal class LoginActivityIndexScreen54(
    private val activity: LoginActivity,
) {
    @Composable
    operator fun invoke(`$this$composable`: AnimatedContentScope, it: NavBackStackEntry) {
        // The view model is taken from the activity, not from this back stack entry.
        RegisterScreen(activity.registerViewModel)
    }
}
