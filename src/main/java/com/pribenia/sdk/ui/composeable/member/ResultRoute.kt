/*
 * Pulls the view result out of the back-stack entry, passes it once to the activity's result view
 * model, and renders the result screen from that view model.
 */
package com.pribenia.sdk.ui.composeable.member

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry

import com.pribenia.sdk.presentation.member.navi.MemberNavigationDirections
import com.pribenia.sdk.ui.composeable.login.result.ResultScreen

internal class ResultRoute(private val activity: MemberActivity) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        LaunchedEffect(Unit) {
            with(activity) {
                // The !! throws if the entry holds no view result.
                val viewResult = MemberNavigationDirections.MemberResult.getViewResult(entry)!!
                resultViewModel.initState(viewResult)
            }
        }

        ResultScreen(viewModel = activity.resultViewModel)
    }
}
