/*
 * Shows GuestScreen for the guest destination using the activity's guestLoginViewModel. Nothing
 * from scope or entry is passed on.
 */
package com.pribenia.sdk.ui.composeable.login

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

import com.pribenia.sdk.ui.composeable.login.guest.GuestScreen

internal class GuestRoute(
    private val activity: LoginActivity,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // The view model is taken from the activity, not from this back stack entry.
        GuestScreen(activity.guestLoginViewModel)
    }
}
