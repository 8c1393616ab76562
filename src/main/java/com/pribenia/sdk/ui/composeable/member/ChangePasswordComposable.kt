/*
 * Shows the change password screen on the activity's shared change view model, and initializes
 * that view model each time this destination enters composition.
 */
package com.pribenia.sdk.ui.composeable.member

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry
import com.pribenia.sdk.ui.composeable.member.change.ChangePasswordScreen

internal class ChangePasswordComposable(private val activity: MemberActivity) {

    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        // The Unit key keeps recompositions from repeating the init.
        LaunchedEffect(Unit) {
            activity.changeViewModel.initState()
        }
        ChangePasswordScreen(activity.changeViewModel)
    }
}
