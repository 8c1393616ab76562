/*
 * Draws no UI. It only reads the Unity result from the back stack entry and hands it to
 * unityViewModel once on entering composition.
 */
package com.pribenia.sdk.ui.composeable.binding

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry

import com.pribenia.sdk.presentation.login.navi.LoginNavigationDirections

@Composable
internal fun BindingActivity.UnityContent(scope: AnimatedContentScope, entry: NavBackStackEntry) {
    LaunchedEffect(Unit) {
        // The !! throws if the entry has no result.
        val result = LoginNavigationDirections.Unity.getResult(entry)!!
        unityViewModel.handleResult(result)
    }
}
