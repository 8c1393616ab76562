package com.pribenia.sdk.ui.composeable.login

import androidx.activity.OnBackPressedCallback
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.navigation.compose.rememberNavController
import com.pribenia.sdk.presentation.login.LoginStateManager
import com.pribenia.sdk.presentation.login.navi.LoginNavigationDirections
import com.pribenia.sdk.presentation.login.navi.LoginNavigationManager
import com.pribenia.sdk.ui.composeable.until.StateView
import com.pribenia.sdk.ui.composeable.until.collectDirections
import com.pribenia.sdk.ui.composeable.until.collectUnityActions

/**
 * The login page: the NavHost, the loading overlay, and the collector that hands each direction of
 * LoginNavigationManager to the NavController.
 */
@Composable
internal fun loginContent(activity: LoginActivity) {
    val controller = rememberNavController()
    activity.IndexScreen(controller)
    LaunchedEffect(controller) {
        activity.collectDirections(
            controller,
            LoginNavigationManager.direction,
            LoginNavigationDirections.none,
            LoginNavigationDirections.back,
            popTo = mapOf(LoginNavigationDirections.backToMega to LoginNavigationDirections.mega.destination),
            navOptions = LoginNavigateOptions,
        )
    }
    val state by LoginStateManager.state.collectAsState()
    StateView(state)
}

/**
 * Hands each action of the Unity view model to the activity, which answers Unity and finishes.
 */
internal suspend fun loginSetupCoroutine(activity: LoginActivity) {
    activity.collectUnityActions(activity.unityViewModel, activity.isTakeover)
}

/**
 * The system back goes back one screen; on the first screen it closes the page.
 */
internal fun loginBackCallback(): OnBackPressedCallback = object : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        LoginNavigationManager.navigate(LoginNavigationDirections.back)
    }
}
