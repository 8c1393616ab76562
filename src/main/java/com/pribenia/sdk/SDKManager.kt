/*
 * Keeps one application context for the SDK, stored by init(), which also starts Facebook event
 * logging; sp and getSafeContext() read that context and throw until init() has stored it.
 */
package com.pribenia.sdk

import android.app.Application
import android.content.Context
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger
import com.gaa.sdk.base.Logger
import com.pribenia.sdk.data.datasource.local.SP

object SDKManager {

    private var appContext: Context? = null

    // Created on first access; requires init() to have been called.
    val sp: SP by lazy {
        SP(getSafeContext())
    }

    fun init(application: Application) {
        try {
            // Only the first call does the setup, because the context is stored before the
            // Facebook calls.
            if (appContext == null) {
                appContext = application.applicationContext


                FacebookSdk.setAdvertiserIDCollectionEnabled(true)
                FacebookSdk.setAutoInitEnabled(true)
                FacebookSdk.fullyInitialize()
                AppEventsLogger.activateApp(application)
                FacebookSdk.setAutoLogAppEventsEnabled(true)

            }
        } catch (
            e: Exception
        ) {
            // Errors are logged, not rethrown, and the context stays set.
            Logger.e("SDKManager", "Facebook Init Error Exception " + e)

        }
    }

    fun getSafeContext(): Context {
        return appContext
            ?: throw IllegalStateException("SDK not initialized")
    }

    fun isInitialized(): Boolean {
        return appContext != null
    }
}
