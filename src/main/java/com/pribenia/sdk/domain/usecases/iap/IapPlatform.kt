/*
 * Picks the billing store by reading the app's installing package. If that name contains the Play
 * Store package, the result is Google Play; otherwise the configured iapDefault code is mapped to
 * a platform.
 */
package com.pribenia.sdk.domain.usecases.iap

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

import com.pribenia.sdk.config.Config
import com.orhanobut.logger.Logger

sealed class IapPlatform(val iapDefault: Int) {
    data object GooglePlay : IapPlatform(IAP_GOOGLE_PLAY)

    data object OneStore : IapPlatform(IAP_ONE_STORE)

    companion object {
        const val IAP_GOOGLE_PLAY = 0
        const val IAP_ONE_STORE = 1

        fun fromInstaller(context: Context): IapPlatform {
            val installer =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    try {
                        context.packageManager.getInstallSourceInfo(context.packageName).installingPackageName
                    } catch (e: PackageManager.NameNotFoundException) {
                        null
                    }
                } else {
                    context.packageManager.getInstallerPackageName(context.packageName)
                }
            Logger.d("Installer: $installer")
            // Play Store installs always use Google Play; otherwise fall back to the configured default
            return if (installer != null && installer.contains("com.android.vending")) {
                GooglePlay
            } else {
                // For example, a null installer with iapDefault 1 gives OneStore, while iapDefault
                // 5 matches neither code and gives GooglePlay.
                when (Config.unityConfig.iapDefault) {
                    GooglePlay.iapDefault -> GooglePlay
                    OneStore.iapDefault -> OneStore
                    else -> GooglePlay
                }
            }
        }
    }
}
