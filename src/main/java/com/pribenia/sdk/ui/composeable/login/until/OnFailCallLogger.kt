/*
 * Function object that writes the error-level log message "onFailCall" through Logger whenever it
 * is invoked.
 */
package com.pribenia.sdk.ui.composeable.login.until

import com.orhanobut.logger.Logger

internal object OnFailCallLogger : () -> Unit {
    override fun invoke() {
        Logger.e("onFailCall")
    }
}
