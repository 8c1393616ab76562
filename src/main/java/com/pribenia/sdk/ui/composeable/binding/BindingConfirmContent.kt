/*
 * Shows the binding confirm screen after reading the OAuth type from the back stack entry and
 * passing it, with the takeover flag, to confirmViewModel once.
 */
package com.pribenia.sdk.ui.composeable.binding

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry

import com.pribenia.sdk.presentation.login.navi.BindingNavigationDirections
import com.pribenia.sdk.ui.composeable.member.binding.BindingConfirmScreen

@Composable
internal fun BindingActivity.BindingConfirmContent(scope: AnimatedContentScope, entry: NavBackStackEntry) {
    LaunchedEffect(Unit) {
        // The !! throws if the route arrived without an OAuth type argument.
        val type = BindingNavigationDirections.BindingConfirm.getOAuthType(entry)!!
        confirmViewModel.initState(type, isTakeover)
    }
    BindingConfirmScreen(confirmViewModel)
}
