/*
 * Sets the not-robot flag to true; repeated calls leave it true and never clear it.
 */
package com.pribenia.sdk.ui.composeable.login.mega

import androidx.compose.runtime.MutableState

internal class PortraitNotRobotSet(
    private val isNotRobot: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        isNotRobot.value = true
    }
}
