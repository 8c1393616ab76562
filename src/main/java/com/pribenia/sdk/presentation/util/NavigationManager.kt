/*
 * The interface view models navigate through, taking one NavigationCommand per call.
 */
package com.pribenia.sdk.presentation.util

import com.pribenia.sdk.presentation.NavigationCommand

interface NavigationManager {
    fun navigate(directions: NavigationCommand)
}
