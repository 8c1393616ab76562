package com.pribenia.sdk.ui.composeable.login

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.navigation.NavBackStackEntry

internal object LoginActivityIndexScreen4 : (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition {
    override operator fun invoke(
        `$this$NavHost`: AnimatedContentTransitionScope<NavBackStackEntry>,
    ): ExitTransition {
        // Mirror of the left slide-out: the screen leaves moving right, over the same 700 ms.
        return `$this$NavHost`.slideOutOfContainer(AnimatedContentTransitionScope.SlideDirection.Right, tween(700))
    }
}
