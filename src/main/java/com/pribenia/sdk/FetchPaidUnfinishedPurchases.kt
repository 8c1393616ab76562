/*
 * Runs the paid-but-unfinished purchases query for an activity and reports the outcome to Unity:
 * success data goes out as JSON through callbackToUnity, an error goes to onError.
 */
package com.pribenia.sdk

import android.app.Activity
import com.pribenia.sdk.data.datasource.remote.Result
import com.pribenia.sdk.domain.usecases.iap.GetPaidUnFinishedPurchasesUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.last
import kotlinx.serialization.encodeToString

suspend fun fetchPaidUnfinishedPurchases(
    getPaidUnFinishedPurchasesUseCase: GetPaidUnFinishedPurchasesUseCase,
    currentActivity: Activity
) {
    // flowOn moves upstream emission onto IO, and dropWhile skips only leading Loading values.
    // last() suspends until the flow completes and throws if nothing remains.
    val result = getPaidUnFinishedPurchasesUseCase.execute(currentActivity)
        .flowOn(Dispatchers.IO)
        .dropWhile { it == Result.Loading }
        .last()

    // If the final value is Loading, neither branch runs and nothing is reported.
    if (result is Result.Success) {
        UnityCallbackManager.callbackToUnity(
            UnityCallbackManager.json.encodeToString(result.data),
            ""
        )

    } else if (result is Result.Error) {
        UnityCallbackManager.onError(result.exception)
    }

}
