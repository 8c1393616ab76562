/*
 * Fetches product details for the given ids and forwards them to Unity, either as JSON of the
 * success data or through onError.
 */
package com.pribenia.sdk

import android.app.Activity
import com.pribenia.sdk.data.datasource.remote.Result
import com.pribenia.sdk.domain.usecases.iap.GetProductInfoUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.encodeToString

fun launchProductInfos(productIds: Array<String>, activity: Activity) {
    // Returns at once, because the work runs in a new Main scope that the caller does not hold or
    // cancel.
    CoroutineScope(Dispatchers.Main).launch {
        val getProductInfoUseCase = GetProductInfoUseCase()
        // Only the use case call moves to IO; the result is handled back on Main.
        val productInfo = withContext(Dispatchers.IO) {
            getProductInfoUseCase.execute(productIds, activity)
        }

        // A result that is neither Success nor Error produces no callback.
        if (productInfo is Result.Success) {
            UnityCallbackManager.callbackToUnity(
                UnityCallbackManager.json.encodeToString(productInfo.data),
                ""
            )
        } else if (productInfo is Result.Error) {
            UnityCallbackManager.onError(productInfo.exception)
        }
    }
}
