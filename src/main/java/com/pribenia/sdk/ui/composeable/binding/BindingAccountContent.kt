/*
 * Shows the account binding screen and, once on entering composition, tells bindingViewModel
 * whether this flow is a takeover.
 */
package com.pribenia.sdk.ui.composeable.binding

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry

import com.pribenia.sdk.ui.composeable.member.binding.BindingAccountScreen

@Composable
internal fun BindingActivity.BindingAccountContent(scope: AnimatedContentScope, entry: NavBackStackEntry) {
    // Keyed on Unit, so it doesn't rerun on recomposition.
    LaunchedEffect(Unit) {
        bindingViewModel.initStatus(isTakeover)
    }
    BindingAccountScreen(bindingViewModel)
}
