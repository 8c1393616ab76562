/*
 * Enter animation for the screen that reappears when the back stack is popped, the pop counterpart
 * of the forward slides. As a function object, it turns the transition scope into an
 * EnterTransition on each call.
 */
package com.pribenia.sdk.ui.composeable.login

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.core.tween
import androidx.navigation.NavBackStackEntry

internal object LoginPopEnterTransition : (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition {
    override operator fun invoke(
        scope: AnimatedContentTransitionScope<NavBackStackEntry>,
    ): EnterTransition {
        // Mirror of the left slide-in: the screen enters moving right, over the same 700 ms.
        return scope.slideIntoContainer(AnimatedContentTransitionScope.SlideDirection.Right, tween(700))
    }
}
