package com.pribenia.sdk.ui.composeable.login

import androidx.navigation.NavBackStackEntry

import com.pribenia.sdk.presentation.login.navi.LoginNavigationDirections

// Hands the Unity result carried by the back stack entry to the Unity view model
internal suspend fun handleUnityResult(entry: NavBackStackEntry, activity: LoginActivity) {
    // The !! throws NullPointerException if this entry carries no Unity result.
    activity.unityViewModel.handleResult(LoginNavigationDirections.Unity.getResult(entry)!!)
}
