/*
 * Singleton holding the binding flow's latest navigation command in a state flow, starting at
 * none; navigate replaces it, and setting a command equal to the current one emits nothing.
 */
package com.pribenia.sdk.presentation.binding.navi

import com.pribenia.sdk.presentation.NavigationCommand
import com.pribenia.sdk.presentation.login.navi.BindingNavigationDirections
import com.pribenia.sdk.presentation.util.NavigationManager
import kotlinx.coroutines.flow.MutableStateFlow

object BindingNavigationManager : NavigationManager {
    var direction = MutableStateFlow<NavigationCommand>(BindingNavigationDirections.none)

    override fun navigate(directions: NavigationCommand) {
        direction.value = directions
    }
}
