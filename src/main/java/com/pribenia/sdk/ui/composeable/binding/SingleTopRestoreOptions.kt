/*
 * Navigation options that avoid a duplicate top destination and restore saved state.
 */
package com.pribenia.sdk.ui.composeable.binding

import androidx.navigation.NavOptionsBuilder

val SingleTopRestoreOptions: NavOptionsBuilder.() -> Unit = {
    launchSingleTop = true
    restoreState = true
}
