/*
 * Shows a policy page in the member flow, using the policy type read through the login
 * navigation's Policies route. A private extension on the activity passes that type to the polices
 * view model, and the screen renders from that view model.
 */
package com.pribenia.sdk.ui.composeable.member

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry
import com.pribenia.sdk.ui.composeable.until.policies.PoliciesScreen
import com.pribenia.sdk.presentation.login.navi.LoginNavigationDirections

internal class PoliciesComposable(private val activity: MemberActivity) {

    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        // This destination initializes the view model, then draws the policy page.
        LaunchedEffect(Unit) {
            // The !! throws if the entry has no policy type.
            val policeType = LoginNavigationDirections.Policies.getPoliceType(entry)!!
            activity.initPoliciesState(policeType)
        }
        PoliciesScreen(activity.policesViewModel)
    }

    private fun MemberActivity.initPoliciesState(policeType: com.pribenia.sdk.presentation.util.polices.PoliceType) {
        policesViewModel.initState(policeType)
    }
}
