/*
 * Looks up the store channel for an activity and sends its name to Unity as a ChannelInfo JSON
 * string.
 */
package com.pribenia.sdk

import android.app.Activity
import com.pribenia.sdk.data.model.unity.ChannelInfo
import com.pribenia.sdk.domain.usecases.iap.GetChannelUseCases
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.encodeToString

fun launchChannelInfo(activity: Activity) {
    // A fresh scope that no caller owns runs the lookup on Main, so the function returns before
    // the callback fires.
    CoroutineScope(Dispatchers.Main).launch {
        val getChannelUseCase = GetChannelUseCases()
        val storeChannel = getChannelUseCase.execute(activity)

        UnityCallbackManager.callbackToUnity(
            UnityCallbackManager.json.encodeToString(ChannelInfo(storeChannel.name)),
            ""
        )
    }
}
