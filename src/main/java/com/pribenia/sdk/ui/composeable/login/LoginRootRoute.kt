/*
 * Navigation entry point for the login root screen. The graph invokes it with the animation scope
 * and back stack entry, neither of which is read, and it composes the screen with the lazily
 * supplied view model.
 */
package com.pribenia.sdk.ui.composeable.login

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

import com.pribenia.sdk.presentation.login.root.LoginRootViewModel
import com.pribenia.sdk.ui.composeable.login.root.LoginRootScreen

import kotlin.Lazy

internal class LoginRootRoute(
    private val rootViewModelDelegate: Lazy<LoginRootViewModel>,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Lazy builds the view model on first read only, so recompositions reuse one instance.
        LoginRootScreen(rootViewModelDelegate.value)
    }
}
