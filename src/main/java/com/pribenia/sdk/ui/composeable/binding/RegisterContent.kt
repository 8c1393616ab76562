/*
 * Shows the register screen and, once on entering composition, tells registerViewModel whether
 * this flow is a takeover.
 */
package com.pribenia.sdk.ui.composeable.binding

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry

import com.pribenia.sdk.ui.composeable.login.register.RegisterScreen

@Composable
internal fun BindingActivity.RegisterContent(scope: AnimatedContentScope, entry: NavBackStackEntry) {
    // Keyed on Unit, so it doesn't rerun on recomposition.
    LaunchedEffect(Unit) {
        registerViewModel.initState(isTakeover)
    }
    RegisterScreen(registerViewModel)
}
