/*
 * Shows the binding confirmation screen. Before that, it gives the activity's confirm view model
 * the OAuth type from the entry and the activity's takeover flag.
 */
package com.pribenia.sdk.ui.composeable.member

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry
import com.pribenia.sdk.presentation.member.navi.MemberNavigationDirections
import com.pribenia.sdk.ui.composeable.member.binding.BindingConfirmScreen

internal class BindingConfirmComposable(private val activity: MemberActivity) {

    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        // The key is Unit, so this runs once each time the destination enters composition and not
        // on recomposition. The !! throws if the entry has no OAuth type.
        LaunchedEffect(Unit) {
            val oAuthType = MemberNavigationDirections.BindingConfirm.getOAuthType(entry)!!
            activity.confirmViewModel.initState(oAuthType, activity.isTakeover)
        }
        BindingConfirmScreen(activity.confirmViewModel)
    }
}
