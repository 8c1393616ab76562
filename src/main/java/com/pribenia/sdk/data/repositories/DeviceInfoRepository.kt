/*
 * Gathers device and install details from SharedPreferences, Build, the WebView default settings
 * and the package manager. The properties are lazy, so each is computed once per instance on first
 * read. The install id is generated as a random UUID and persisted the first time it is missing,
 * so later instances read the same value. deviceProperties and installerPackage are recomputed on
 * every call, and the user agent and installer lookups catch any Throwable and fall back instead
 * of propagating.
 */
package com.pribenia.sdk.data.repositories

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.webkit.WebSettings

import java.util.Locale
import java.util.TimeZone
import java.util.UUID

/**
 * Provides a stable per-install identifier and a display name for the device.
 * Defaults to UNKNOWN when values are unavailable.
 */
class DeviceInfoRepository(private val context: Context) {

    /**
     * Fallback string used wherever a value cannot be read.
     */
    object DefaultValues {
        const val UNKNOWN: String = "unknown"
    }

    /**
     * Names the preference file and its keys; within this class only INSTALL_ID is ever written.
     */
    object PreferenceKeys {
        const val PREF_INSTALL: String = "install"
        const val INSTALL_ID: String = "install_id"
        const val DEVICE_ID_SOURCE: String = "device_id_source"
        const val DEVICE_ID_SINCE_MS: String = "device_id_since_ms"
    }

    /** Values for the stored device id source. */
    object DeviceIdSources {
        const val UNKNOWN: String = DefaultValues.UNKNOWN
    }

    /**
     * Opened on first use by a property that needs it, in private mode so only this app can read
     * it.
     */
    private val prefs: SharedPreferences by lazy {
        context.getSharedPreferences(PreferenceKeys.PREF_INSTALL, Context.MODE_PRIVATE)
    }

    val installId: String by lazy {
        val existingInstallId = prefs.getString(PreferenceKeys.INSTALL_ID, null)
        // When nothing is stored, a fresh UUID is saved with apply(), which writes asynchronously,
        // and is returned at once.
        if (existingInstallId != null) {
            existingInstallId
        } else {
            val newInstallId = UUID.randomUUID().toString()
            prefs.edit().putString(PreferenceKeys.INSTALL_ID, newInstallId).apply()
            newInstallId
        }
    }

    /** Stored device id source, or UNKNOWN when none is stored. */
    val deviceIdSource: String by lazy {
        // The elvis satisfies the non-null type, since getString is declared nullable.
        prefs.getString(PreferenceKeys.DEVICE_ID_SOURCE, DeviceIdSources.UNKNOWN)
            ?: DeviceIdSources.UNKNOWN
    }

    /** Stored device id timestamp in milliseconds, or 0 when none is stored. */
    val deviceIdSinceMs: Long by lazy {
        prefs.getLong(PreferenceKeys.DEVICE_ID_SINCE_MS, 0L)
    }

    /** Default WebView User-Agent, falling back to the http.agent system property. */
    val userAgent: String? by lazy {
        // Catching Throwable covers errors as well as exceptions; the fallback property may itself
        // be null, hence the nullable type.
        try {
            WebSettings.getDefaultUserAgent(context)
        } catch (e: Throwable) {
            System.getProperty("http.agent")
        }
    }

    /** A human friendly device label. */
    val deviceDisplayName: String by lazy {
        // BRAND and then UNKNOWN are used only when MODEL is null.
        Build.MODEL ?: Build.BRAND ?: DefaultValues.UNKNOWN
    }

    /**
     * Heuristic emulator detection based on build properties.
     */
    private fun isProbablyEmulator(): Boolean {
        // Each value is lowercased and null becomes empty, so the contains checks are
        // case-insensitive and never hit null.
        val brand = Build.BRAND?.lowercase() ?: ""
        val device = Build.DEVICE?.lowercase() ?: ""
        val fingerprint = Build.FINGERPRINT?.lowercase() ?: ""
        val model = Build.MODEL?.lowercase() ?: ""
        val manufacturer = Build.MANUFACTURER?.lowercase() ?: ""
        val hardware = Build.HARDWARE?.lowercase() ?: ""
        val product = Build.PRODUCT?.lowercase() ?: ""
        val looksLikeGeneric =
            brand.contains("generic") || device.contains("generic") || fingerprint.contains("generic")
        val hasEmulatorModel =
            model.contains("emulator") || model.contains("android sdk built for x86")
        val hardwareHints =
            hardware.contains("goldfish") || hardware.contains("ranchu")
        val productHints = product.contains("sdk") || product.contains("emulator")
        val vendorHint = manufacturer.contains("genymotion")
        // Any single hint is enough, e.g. hardware reported as ranchu marks the device as an
        // emulator whatever its brand.
        return looksLikeGeneric || hasEmulatorModel || hardwareHints || productHints || vendorHint
    }

    /** Device and runtime properties. */
    fun deviceProperties(): Map<String, Any?> {
        // Read once, so the zone id and the offset come from the same instance.
        val timeZone = TimeZone.getDefault()
        // The utc offset is milliseconds at the current instant, daylight saving included,
        // integer-divided by 60000, e.g. 19800000 ms becomes 330 minutes.
        return mapOf(
            "os_version" to Build.VERSION.RELEASE,
            "sdk_int" to Build.VERSION.SDK_INT,
            "device" to Build.MODEL,
            "brand" to Build.BRAND,
            "manufacturer" to Build.MANUFACTURER,
            "timezone" to timeZone.id,
            "utc_offset_minutes" to (timeZone.getOffset(System.currentTimeMillis()) / 60000),
            "locale" to Locale.getDefault().toLanguageTag(),
            "is_emulator" to isProbablyEmulator()
        )
    }

    /** Package name of the installer, or UNKNOWN if unavailable. */
    fun installerPackage(): String {
        return try {
            val packageManager = context.packageManager
            // API 30 and above use getInstallSourceInfo; older versions use the deprecated
            // getInstallerPackageName.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val installSourceInfo = packageManager.getInstallSourceInfo(context.packageName)
                installSourceInfo.installingPackageName ?: DefaultValues.UNKNOWN
            } else {
                @Suppress("DEPRECATION")
                packageManager.getInstallerPackageName(context.packageName) ?: DefaultValues.UNKNOWN
            }
        } catch (e: Throwable) {
            // Any failure, such as the package not being found, yields UNKNOWN.
            DefaultValues.UNKNOWN
        }
    }
}
