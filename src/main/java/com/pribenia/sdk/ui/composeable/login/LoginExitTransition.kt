/*
 * Gives navigation its forward exit animation. As a function object from transition scope to
 * ExitTransition, it fits wherever an exit lambda is expected, and each call builds a new slide
 * from the given scope.
 */
package com.pribenia.sdk.ui.composeable.login

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.navigation.NavBackStackEntry

internal object LoginExitTransition : (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition {
    override operator fun invoke(
        scope: AnimatedContentTransitionScope<NavBackStackEntry>,
    ): ExitTransition {
        // Exit transition that slides the old screen out toward the left over 700 ms, matching the
        // 700 ms enters.
        return scope.slideOutOfContainer(AnimatedContentTransitionScope.SlideDirection.Left, tween(700))
    }
}
