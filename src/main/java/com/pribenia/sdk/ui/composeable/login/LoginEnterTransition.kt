/*
 * Gives navigation its forward enter animation. As a function object from transition scope to
 * EnterTransition, it fits wherever an enter lambda is expected, and each call builds a new slide
 * from the given scope.
 */
package com.pribenia.sdk.ui.composeable.login

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.core.tween
import androidx.navigation.NavBackStackEntry

internal object LoginEnterTransition : (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition {
    override operator fun invoke(
        scope: AnimatedContentTransitionScope<NavBackStackEntry>,
    ): EnterTransition {
        // Enter transition that slides the new screen in toward the left over 700 ms, matching the
        // 700 ms exits.
        return scope.slideIntoContainer(AnimatedContentTransitionScope.SlideDirection.Left, tween(700))
    }
}
