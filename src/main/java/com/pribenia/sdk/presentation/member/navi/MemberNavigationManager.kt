/*
 * Holds the latest member navigation command in a state flow that starts at none, so observers
 * always have a current value.
 */
package com.pribenia.sdk.presentation.member.navi

import com.pribenia.sdk.presentation.NavigationCommand
import com.pribenia.sdk.presentation.util.NavigationManager
import kotlinx.coroutines.flow.MutableStateFlow

object MemberNavigationManager : NavigationManager {

    var direction: MutableStateFlow<NavigationCommand> = MutableStateFlow(MemberNavigationDirections.none)

    override fun navigate(navDirections: NavigationCommand) {
        // StateFlow keeps only the newest value and skips an assignment equal to the current one.
        direction.value = navDirections
    }
}
