/*
 * Exit animation for the screen that leaves when the back stack is popped, the pop counterpart of
 * the forward slides. As a function object, it turns the transition scope into an ExitTransition
 * on each call.
 */
package com.pribenia.sdk.ui.composeable.login

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.navigation.NavBackStackEntry

internal object LoginPopExitTransition : (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition {
    override operator fun invoke(
        scope: AnimatedContentTransitionScope<NavBackStackEntry>,
    ): ExitTransition {
        // Mirror of the left slide-out: the screen leaves moving right, over the same 700 ms.
        return scope.slideOutOfContainer(AnimatedContentTransitionScope.SlideDirection.Right, tween(700))
    }
}
