/*
 * Shared singleton callback that does nothing, for slots that require a handler.
 */
package com.pribenia.sdk.ui.composeable.login.mega

internal object PortraitNoOpAction : () -> Unit {
    override fun invoke() {}
}
