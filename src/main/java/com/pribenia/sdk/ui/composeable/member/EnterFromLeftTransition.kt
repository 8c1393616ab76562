/*
 * Shared forward enter animation for member screens, kept as a stateless object so one instance
 * can serve every destination. It needs the navigation transition scope passed in and builds a new
 * slide on each call.
 */
package com.pribenia.sdk.ui.composeable.member

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.core.tween
import androidx.navigation.NavBackStackEntry

/**
 * Usable wherever an enter-transition lambda is expected: incoming content slides in toward the
 * right over 700 ms.
 */
internal object EnterFromLeftTransition :
    ((AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition) {

    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition {
        return scope.slideIntoContainer(
            towards = AnimatedContentTransitionScope.SlideDirection.Right,
            animationSpec = tween(700),
        )
    }
}
