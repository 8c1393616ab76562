/*
 * Supplies the exit animation for navigation destinations as a function object that takes the
 * transition scope.
 */
package com.pribenia.sdk.ui.composeable.member

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.navigation.NavBackStackEntry

/**
 * Counterpart of EnterFromLeftTransition: outgoing content slides out toward the right, also over
 * 700 ms.
 */
internal object ExitToRightTransition :
    ((AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition) {

    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition {
        // tween(700) uses the default easing, so the slide eases in and out rather than moving at
        // constant speed.
        return scope.slideOutOfContainer(
            towards = AnimatedContentTransitionScope.SlideDirection.Right,
            animationSpec = tween(700),
        )
    }
}
