/*
 * Wires the login activity's UI and events. loginContent builds a NavController, draws the index
 * screen with it, and hands it to NavigationContent together with LoginNavigationManager's
 * directions and the login state. loginSetupCoroutine forwards Unity actions to the activity, and
 * loginBackCallback turns a system back press into the back command.
 */
package com.pribenia.sdk.ui.composeable.login

import androidx.activity.OnBackPressedCallback
import androidx.compose.runtime.Composable
import androidx.navigation.compose.rememberNavController
import com.pribenia.sdk.presentation.login.LoginStateManager
import com.pribenia.sdk.presentation.login.navi.LoginNavigationDirections
import com.pribenia.sdk.presentation.login.navi.LoginNavigationManager
import com.pribenia.sdk.ui.composeable.until.NavigationContent
import com.pribenia.sdk.ui.composeable.until.collectUnityActions

/**
 * The login page: the NavHost, the loading overlay, and the collector that hands each direction of
 * LoginNavigationManager to the NavController.
 */
@Composable
internal fun loginContent(activity: LoginActivity) {
    // remember keeps the same controller across recompositions.
    val controller = rememberNavController()
    activity.IndexScreen(controller)
    // none and back are passed so the collector can recognise those commands. popTo maps the
    // backToMega object to the "login/mega" destination, and the lookup matches by identity.
    activity.NavigationContent(controller, LoginNavigationManager.direction, LoginStateManager.state,
        LoginNavigationDirections.none, LoginNavigationDirections.back,
        popTo = mapOf(LoginNavigationDirections.backToMega to LoginNavigationDirections.mega.destination),
        navOptions = LoginNavigateOptions)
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
