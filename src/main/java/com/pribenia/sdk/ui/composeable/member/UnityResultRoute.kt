/*
 * Has no UI: on first composition it reads the result from the back-stack entry and forwards it to
 * the activity's unity view model.
 */
package com.pribenia.sdk.ui.composeable.member

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry

import com.pribenia.sdk.presentation.login.navi.LoginNavigationDirections

internal class UnityResultRoute(private val activity: MemberActivity) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        LaunchedEffect(Unit) {
            // Throws if the entry carries no result.
            val result = LoginNavigationDirections.Unity.getResult(entry)!!
            activity.unityViewModel.handleResult(result)
        }
    }
}
