package com.pribenia.sdk.ui.composeable.binding

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.navigation.NavHostController
import com.pribenia.sdk.presentation.binding.BindingStateManager
import com.pribenia.sdk.presentation.binding.navi.BindingNavigationManager
import com.pribenia.sdk.presentation.login.navi.BindingNavigationDirections
import com.pribenia.sdk.ui.composeable.until.StateView
import com.pribenia.sdk.ui.composeable.until.collectDirections
import com.pribenia.sdk.ui.composeable.until.collectUnityActions

/**
 * Hands each action of the Unity view model to the activity, which answers Unity and finishes.
 */
internal suspend fun collectSetupEvents(activity: BindingActivity) {
    activity.collectUnityActions(activity.unityViewModel, activity.isTakeover)
}

/**
 * Moves each direction of the binding navigation manager into the controller and shows the
 * loading overlay.
 */
@Composable
internal fun BindingActivity.CollectSetupEventsContent(controller: NavHostController) {
    LaunchedEffect(controller) {
        collectDirections(
            controller,
            BindingNavigationManager.direction,
            none = BindingNavigationDirections.none,
            back = BindingNavigationDirections.back,
            navOptions = SingleTopRestoreOptions,
        )
    }
    val state by BindingStateManager.state.collectAsState()
    StateView(state)
}
