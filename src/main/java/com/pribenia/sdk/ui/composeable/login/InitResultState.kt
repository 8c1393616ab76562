/*
 * Reads the view result from a navigation entry and seeds the activity's result view model with
 * it.
 */
package com.pribenia.sdk.ui.composeable.login

import androidx.navigation.NavBackStackEntry
import com.pribenia.sdk.presentation.login.navi.LoginNavigationDirections

internal suspend fun initResultState(entry: NavBackStackEntry, activity: LoginActivity) {
  val viewResult = LoginNavigationDirections.Result.getViewResult(entry)
  // A null result throws IllegalStateException.
  checkNotNull(viewResult)

  activity.resultViewModel.initState(viewResult)
}
