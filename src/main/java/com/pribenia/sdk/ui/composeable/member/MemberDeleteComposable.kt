/*
 * Shows the member delete screen on the activity's shared delete view model, and resets that view
 * model when the destination is disposed.
 */
package com.pribenia.sdk.ui.composeable.member

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.navigation.NavBackStackEntry
import com.pribenia.sdk.ui.composeable.member.delete.MemberDeleteScreen

internal class MemberDeleteComposable(private val activity: MemberActivity) {

    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        MemberDeleteScreen(activity.deleteViewModel)
        // Clear the delete state once this destination leaves the composition.
        DisposableEffect(Unit) {
            onDispose {
                activity.deleteViewModel.resetState()
            }
        }
    }
}
