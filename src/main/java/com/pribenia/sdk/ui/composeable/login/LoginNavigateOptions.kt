/*
 * Applies shared navigation options to a builder: single-top launch and restoring the
 * destination's saved state.
 */
package com.pribenia.sdk.ui.composeable.login

import androidx.navigation.NavOptionsBuilder

internal object LoginNavigateOptions : Function1<NavOptionsBuilder, Unit> {
  override fun invoke(options: NavOptionsBuilder) {
    options.launchSingleTop = true
    options.restoreState = true
  }
}
