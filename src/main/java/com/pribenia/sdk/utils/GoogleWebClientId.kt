package com.pribenia.sdk.utils

import android.content.pm.PackageManager
import com.pribenia.sdk.SDKManager

class GoogleWebClientId: () -> String {
    companion object {
        const val WEB_CLIENT_ID_META_DATA_KEY = "com.google.login.GoogleWebClientId"
    }

    override fun invoke(): String {
        val context = SDKManager.getSafeContext().applicationContext
        val appInfo = context.packageManager
            .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        // Absent meta-data, or an absent key, yields an empty string, never null.
        return appInfo.metaData?.getString(WEB_CLIENT_ID_META_DATA_KEY) ?: ""
    }
}
