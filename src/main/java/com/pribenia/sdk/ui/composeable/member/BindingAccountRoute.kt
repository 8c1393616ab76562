/*
 * Renders the binding account screen and, on first composition only, initialises its
 * activity-owned view model with the takeover flag.
 */
package com.pribenia.sdk.ui.composeable.member

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry

import com.pribenia.sdk.ui.composeable.member.binding.BindingAccountScreen

internal class BindingAccountRoute(private val activity: MemberActivity) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Keyed on Unit, so recompositions never re-run initStatus.
        LaunchedEffect(Unit) {
            with(activity) {
                bindingViewModel.initStatus(isTakeover)
            }
        }

        BindingAccountScreen(viewModel = activity.bindingViewModel)
    }
}
