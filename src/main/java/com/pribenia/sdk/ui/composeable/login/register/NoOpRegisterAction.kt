/*
 * Register action handler that ignores every action it receives.
 */
package com.pribenia.sdk.ui.composeable.login.register

import com.pribenia.sdk.presentation.util.register.RegisterAction

internal object NoOpRegisterAction : (RegisterAction) -> Unit {
    override fun invoke(action: RegisterAction) = Unit
}
