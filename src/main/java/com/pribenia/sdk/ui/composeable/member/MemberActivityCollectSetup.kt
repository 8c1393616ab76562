package com.pribenia.sdk.ui.composeable.member

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.navigation.NavHostController
import com.pribenia.sdk.presentation.member.MemberStateManager
import com.pribenia.sdk.presentation.member.navi.MemberNavigationDirections
import com.pribenia.sdk.presentation.member.navi.MemberNavigationManager
import com.pribenia.sdk.ui.composeable.until.StateView
import com.pribenia.sdk.ui.composeable.until.collectDirections
import com.pribenia.sdk.ui.composeable.until.collectUnityActions

/**
 * Hands each action of the Unity view model to the activity, which answers Unity (with the
 * takeover flag) and finishes.
 */
internal suspend fun collectSetup(activity: MemberActivity) {
    activity.collectUnityActions(activity.unityViewModel, activity.isTakeover)
}

/**
 * Moves each direction of the member navigation manager into the controller (backBinding pops to
 * the linked accounts list, exit closes the page) and shows the loading overlay.
 */
@Composable
internal fun MemberActivity.CollectSetupContent(navController: NavHostController) {
    LaunchedEffect(navController) {
        collectDirections(
            navController,
            MemberNavigationManager.direction,
            none = MemberNavigationDirections.none,
            back = MemberNavigationDirections.back,
            exit = MemberNavigationDirections.exit,
            popTo = mapOf(MemberNavigationDirections.backBinding to MemberNavigationDirections.binding.destination),
        )
    }
    val state by MemberStateManager.state.collectAsState()
    StateView(state)
}
