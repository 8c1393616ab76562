/*
 * Renders the member root screen and, on first composition only, initialises the activity-owned
 * root view model with the activity's takeover flag.
 */
package com.pribenia.sdk.ui.composeable.member

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry

import com.pribenia.sdk.ui.composeable.member.root.MemberRootScreen

internal class MemberRootRoute(private val activity: MemberActivity) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        LaunchedEffect(Unit) {
            with(activity) {
                rootViewModel.initState(isTakeover)
            }
        }

        // The screen reads the same view model instance that initState set up.
        MemberRootScreen(viewModel = activity.rootViewModel)
    }
}
