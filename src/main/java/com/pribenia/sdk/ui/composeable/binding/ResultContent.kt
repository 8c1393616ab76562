/*
 * Shows the result screen after reading the view result from the back stack entry and giving it to
 * resultViewModel once on entering composition.
 */
package com.pribenia.sdk.ui.composeable.binding

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry

import com.pribenia.sdk.presentation.login.navi.BindingNavigationDirections
import com.pribenia.sdk.ui.composeable.login.result.ResultScreen

@Composable
internal fun BindingActivity.ResultContent(scope: AnimatedContentScope, entry: NavBackStackEntry) {
    LaunchedEffect(Unit) {
        // The !! throws if the entry carries no result, so this route must always be given one.
        val result = BindingNavigationDirections.BindingResult.getViewResult(entry)!!
        resultViewModel.initState(result)
    }
    ResultScreen(resultViewModel)
}
