package com.pribenia.sdk.domain.usecases.until

import android.app.Activity
import android.content.Intent

import com.pribenia.sdk.SDKManager

class RestartAppUseCase {

    fun execute(activity: Activity) {
        // The app is relaunched only when the SDK is not initialized; otherwise the call does
        // nothing.
        if (!SDKManager.isInitialized()) {
            val packageName = activity.packageName
            val mainIntent =
                Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(
                    packageName
                )
            // Starts the app's launcher activity in a fresh task, clearing the existing one, and
            // then finishes the current activity.
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            activity.startActivity(mainIntent)
            activity.finish()
        }
    }

}
