/*
 * Singleton callback that logs "onFailCall" at error level through Logger and does nothing else.
 */
package com.pribenia.sdk.ui.composeable.login.until

import com.orhanobut.logger.Logger

internal object PortraitRegisterOnFailCall : () -> Unit {
    override fun invoke() {
        Logger.e("onFailCall")
    }

}
