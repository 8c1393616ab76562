/*
 * Reads the policy type from a navigation entry and seeds the activity's policies view model with
 * it.
 */
package com.pribenia.sdk.ui.composeable.login

import androidx.navigation.NavBackStackEntry
import com.pribenia.sdk.presentation.login.navi.LoginNavigationDirections

internal suspend fun initPoliciesState(entry: NavBackStackEntry, activity: LoginActivity) {
  val policeType = LoginNavigationDirections.Policies.getPoliceType(entry)
  // A null policy type throws IllegalStateException.
  checkNotNull(policeType)

  activity.policesViewModel.initState(policeType)
}
