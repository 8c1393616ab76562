/*
 * Singleton callback that logs "onHostFail" at error level through Logger and does nothing else.
 */
package com.pribenia.sdk.ui.composeable.login.until

import com.orhanobut.logger.Logger

internal object PortraitRegisterOnHostFail : () -> Unit {
    override fun invoke() {
        Logger.e("onHostFail")
    }

}
