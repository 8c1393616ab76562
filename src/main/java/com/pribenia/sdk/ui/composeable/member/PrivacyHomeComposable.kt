/*
 * Shows the privacy home screen on the activity's shared privacy home view model. It reads no
 * navigation arguments and runs no init or cleanup effect.
 */
package com.pribenia.sdk.ui.composeable.member

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.pribenia.sdk.ui.composeable.member.privacy.PrivacyHomeScreen

internal class PrivacyHomeComposable(private val activity: MemberActivity) {

    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        PrivacyHomeScreen(activity.memberPrivacyHomeViewModel)
    }
}
