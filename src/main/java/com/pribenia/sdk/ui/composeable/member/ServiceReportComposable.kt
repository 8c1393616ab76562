/*
 * Shows the service report view with the state of the activity's service report view model. Each
 * action the view emits goes back to that view model's submitAction.
 */
package com.pribenia.sdk.ui.composeable.member

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.pribenia.sdk.ui.composeable.until.report.ServiceReportView

internal class ServiceReportComposable(private val activity: MemberActivity) {

    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        ServiceReportView(
            activity.memberServiceReportViewModel.state,
        ) {
            activity.memberServiceReportViewModel.submitAction(it)
        }
    }
}
