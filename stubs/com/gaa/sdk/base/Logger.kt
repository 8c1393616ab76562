// Stand-in for OneStore's logger (com.gaa.sdk.base.Logger in sdk-iap), which is not served on these machines.
// Holds only the members the SDK calls; messages go to android.util.Log.
package com.gaa.sdk.base

import android.util.Log

object Logger {
    private var logLevel = Log.INFO

    @JvmStatic
    fun setLogLevel(level: Int) { logLevel = level }

    @JvmStatic
    fun e(tag: String, message: String) { Log.e(tag, message) }
}
