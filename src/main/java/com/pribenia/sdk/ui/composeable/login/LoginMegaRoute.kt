/*
 * Navigation entry point for the login form screen. The graph invokes it with the animation scope
 * and back stack entry, neither of which is read, and it composes the screen with the lazily
 * supplied view model.
 */
package com.pribenia.sdk.ui.composeable.login

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

import com.pribenia.sdk.presentation.login.mega.LoginMegaViewModel
import com.pribenia.sdk.ui.composeable.login.mega.LoginMegaScreen

import kotlin.Lazy

internal class LoginMegaRoute(
    private val loginMegaViewModelDelegate: Lazy<LoginMegaViewModel>,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Lazy builds the view model on first read only, so recompositions reuse one instance.
        LoginMegaScreen(loginMegaViewModelDelegate.value)
    }
}
