// Stand-in for the Facebook SDK's FacebookSdk (com.facebook:facebook-android-sdk), which needs Facebook's
// services. Holds only the members the SDK calls; the settings are recorded and nothing else happens.
package com.facebook

object FacebookSdk {
    private var advertiserIDCollectionEnabled = false
    private var autoInitEnabled = false
    private var autoLogAppEventsEnabled = false
    /**
     * Settable from outside here; the SDK only exposes it for reading.
     */
    var isFullyInitialized = false

    @JvmStatic
    fun setAdvertiserIDCollectionEnabled(flag: Boolean) { advertiserIDCollectionEnabled = flag }

    @JvmStatic
    fun setAutoInitEnabled(flag: Boolean) { autoInitEnabled = flag }

    @JvmStatic
    fun fullyInitialize() { isFullyInitialized = true }

    @JvmStatic
    fun setAutoLogAppEventsEnabled(flag: Boolean) { autoLogAppEventsEnabled = flag }
}
