/*
 * Sets the User-Agent header on every outgoing OkHttp request, rebuilt for each request from the
 * SDK version returned by Config.getVersion and a list of device facts. intercept calls
 * buildUserAgent, which calls getAppVersion and getDeviceInfo, and getDeviceInfo calls isEmulator.
 * Each device probe has its own try, so a failing value is replaced by a fallback and the other
 * values are still sent.
 */
package com.pribenia.sdk.data.datasource.remote.interceptor

import android.content.Context
import com.pribenia.sdk.config.Config
import okhttp3.Interceptor
import okhttp3.Response

class RobustUserAgentInterceptor(private val context: Context) : Interceptor {
    /**
     * The result looks like Android/SDK/<version> (API:34; Model:<model>; Brand:<brand>;
     * Locale:en; Emulator:false), with the device entries joined by "; ". If getting the version
     * or the list throws, the whole header becomes just Android.
     */
    private fun buildUserAgent(): String {
        return try {
            val deviceInfo = getDeviceInfo()
            val appVersion = getAppVersion()
            "Android/SDK/$appVersion (${deviceInfo.joinToString("; ")})"
        } catch (e: Exception) {
            "Android"
        }
    }

    private fun getAppVersion(): String {
        return Config.getVersion(context)
    }

    /**
     * Each block adds exactly one entry, either in its try or in its catch, so the list always
     * holds five entries in the fixed order API, Model, Brand, Locale, Emulator.
     */
    private fun getDeviceInfo(): List<String> {
        val deviceInfo = mutableListOf<String>()
        try {
            deviceInfo.add("API:${android.os.Build.VERSION.SDK_INT}")
        } catch (e: Exception) {
            deviceInfo.add("API:Unknown")
        }

        try {
            // A null or blank MODEL gives Android, the same value the catch uses.
            deviceInfo.add("Model:${android.os.Build.MODEL?.takeIf { it.isNotBlank() } ?: "Android"}")
        } catch (e: Exception) {
            deviceInfo.add("Model:Android")
        }

        try {
            deviceInfo.add("Brand:${android.os.Build.BRAND?.takeIf { it.isNotBlank() } ?: "Android"}")
        } catch (e: Exception) {
            deviceInfo.add("Brand:Android")
        }

        try {
            deviceInfo.add("Locale:${java.util.Locale.getDefault().language}")
        } catch (e: Exception) {
            deviceInfo.add("Locale:Unknown")
        }

        try {
            val emulated = isEmulator()
            deviceInfo.add("Emulator:$emulated")
        } catch (e: Exception) {
            deviceInfo.add("Emulator:Unknown")
        }

        return deviceInfo
    }

    /**
     * The first check needs both BRAND and DEVICE to start with generic, because && binds tighter
     * than ||. Any later single match returns true.
     */
    private fun isEmulator(): Boolean {
        return try {
            android.os.Build.BRAND.startsWith("generic") && android.os.Build.DEVICE.startsWith("generic")
                    || android.os.Build.FINGERPRINT.startsWith("generic")
                    || android.os.Build.FINGERPRINT.startsWith("unknown")
                    || android.os.Build.HARDWARE.contains("goldfish")
                    || android.os.Build.HARDWARE.contains("ranchu")
                    || android.os.Build.MODEL.contains("google_sdk")
                    || android.os.Build.MODEL.contains("Emulator")
                    || android.os.Build.MODEL.contains("Android SDK built for x86")
                    || android.os.Build.MANUFACTURER.contains("Genymotion")
                    || android.os.Build.PRODUCT.contains("sdk_google")
                    || android.os.Build.PRODUCT.contains("google_sdk")
                    || android.os.Build.PRODUCT.contains("sdk")
                    || android.os.Build.PRODUCT.contains("sdk_x86")
                    || android.os.Build.PRODUCT.contains("vbox86p")
                    || android.os.Build.PRODUCT.contains("emulator")
                    || android.os.Build.PRODUCT.contains("simulator")
        } catch (e: Exception) {
            false
        }
    }

    /**
     * The header is rebuilt inside every intercept call, and header() replaces any User-Agent the
     * request already had.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        val requestWithUserAgent = chain.request().newBuilder()
            .header("User-Agent", buildUserAgent())
            .build()
        return chain.proceed(requestWithUserAgent)
    }
}
