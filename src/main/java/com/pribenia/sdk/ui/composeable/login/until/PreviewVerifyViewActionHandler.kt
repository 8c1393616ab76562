/*
 * PasswordVerifyViewAction handler object usable wherever onAction is expected; invoking it has no
 * effect.
 */
package com.pribenia.sdk.ui.composeable.login.until

internal object PreviewVerifyViewActionHandler : (PasswordVerifyViewAction) -> Unit {
    override fun invoke(action: PasswordVerifyViewAction) {
        // Preview ignores all actions
    }
}
