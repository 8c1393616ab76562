/*
 * A single shared object holds the latest login navigation command in a state flow that starts at
 * none; navigate overwrites it.
 */
package com.pribenia.sdk.presentation.login.navi

import com.pribenia.sdk.presentation.NavigationCommand
import com.pribenia.sdk.presentation.util.NavigationManager
import kotlinx.coroutines.flow.MutableStateFlow

object LoginNavigationManager : NavigationManager {

    var direction: MutableStateFlow<NavigationCommand> =
        MutableStateFlow(LoginNavigationDirections.none)

    override fun navigate(directions: NavigationCommand) {
        direction.value = directions
    }
}
