/*
 * Picks the service report layout by orientation and passes the same state and action callback to
 * either the portrait view or the landing view.
 */
package com.pribenia.sdk.ui.composeable.until.report

import androidx.compose.runtime.Composable
import com.pribenia.sdk.presentation.util.report.ServiceReportAction
import com.pribenia.sdk.presentation.util.report.ServiceReportViewState
import com.pribenia.sdk.ui.composeable.until.isPortrait
import com.pribenia.sdk.ui.composeable.until.report.landing.LandingServiceReportView
import com.pribenia.sdk.ui.composeable.until.report.portrait.PortraitServiceReportView

@Composable internal fun ServiceReportView(
    state: ServiceReportViewState,
    onAction: (ServiceReportAction) -> Unit,
) {
    if (isPortrait()) {
        PortraitServiceReportView(state, onAction)
    } else {
        // Every case where isPortrait() is false comes here, so both layouts receive the same
        // ServiceReportViewState and callback.
        LandingServiceReportView(state, onAction)
    }
}
