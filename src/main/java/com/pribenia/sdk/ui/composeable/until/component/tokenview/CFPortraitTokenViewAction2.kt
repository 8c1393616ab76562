/*
 * A singleton no-argument callback whose invocation does nothing at all.
 */
package com.pribenia.sdk.ui.composeable.until.component.tokenview

internal object CFPortraitTokenViewAction2 : () -> Unit {
    override fun invoke() {
    }
}
