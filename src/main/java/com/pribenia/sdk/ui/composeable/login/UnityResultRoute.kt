/*
 * Route with no visible content. On entering composition it launches one effect that hands the
 * back stack entry and the activity to handleUnityResult, so all result handling happens there.
 */
package com.pribenia.sdk.ui.composeable.login

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry

internal class UnityResultRoute(private val activity: LoginActivity) {

  @Composable
  operator fun invoke(
    scope: AnimatedContentScope,
    entry: NavBackStackEntry
  ) {
    // Keyed on Unit, so handleUnityResult runs once when this route enters composition, not on every
    // recomposition.
    LaunchedEffect(key1 = Unit, block = {
      handleUnityResult(entry, activity)
    })
  }
}
