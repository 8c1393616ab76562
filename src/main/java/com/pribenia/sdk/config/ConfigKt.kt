@file:JvmName("ConfigKt")

package com.pribenia.sdk.config

import android.content.Context
import android.content.pm.PackageManager

// Reads the "sdk_version" meta-data entry of the application.
fun Context.getAppVersion(): String {
    // Bundle.getString returns "1.0.0" when the key is absent or not a string.
    val appInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
    val bundle = appInfo.metaData
    return bundle.getString("sdk_version", "1.0.0") ?: "1.0.0"
}
