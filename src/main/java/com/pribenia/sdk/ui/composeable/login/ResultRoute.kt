/*
 * Draws the result destination: seeds the activity's result view model from the entry, then shows
 * its screen.
 */
package com.pribenia.sdk.ui.composeable.login

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry
import com.pribenia.sdk.ui.composeable.login.result.ResultScreen

internal class ResultRoute(private val activity: LoginActivity) {

  @Composable
  operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
    // The Unit key runs seeding once when this enters composition.
    LaunchedEffect(key1 = Unit, block = {
      initResultState(entry, activity)
    })
    // Composes before seeding finishes, showing prior state first.
    ResultScreen(activity.resultViewModel)
  }
}
