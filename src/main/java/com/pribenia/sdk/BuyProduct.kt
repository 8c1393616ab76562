/*
 * Runs the buy-and-consume use case off the main thread and reports one final outcome to Unity:
 * the serialized purchase response carrying the caller's order JSON, or an error.
 */
package com.pribenia.sdk

import android.app.Activity

import com.pribenia.sdk.data.datasource.remote.Result
import com.pribenia.sdk.data.model.unity.MegaPurchaseResponse
import com.pribenia.sdk.domain.usecases.iap.BuyAndConsumeUseCase
import com.pribenia.sdk.exception.MegaException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.last

internal suspend fun buyProduct(
    buyAndConsumeUseCase: BuyAndConsumeUseCase,
    productId: String,
    gameOrderId: String,
    currentActivity: Activity,
    metadata: String,
    orderJson: String
) {
    // Leading Loading values are dropped and last() waits for the flow to finish, so only the
    // final result reaches Unity; an empty flow makes last() throw.
    buyAndConsumeUseCase.execute(productId, gameOrderId, currentActivity, metadata)
        .flowOn(Dispatchers.IO)
        .dropWhile { it == Result.Loading }
        .last()
        .let {
            when (it) {
                is Result.Success -> {
                    // The use case's response is copied with orderJson replaced by the argument
                    // before encoding with the shared json instance.
                    UnityCallbackManager.callbackToUnity(
                        UnityCallbackManager.json.encodeToString(
                            MegaPurchaseResponse.serializer(),
                            it.data.copy(orderJson = orderJson)
                        ),
                        ""
                    )
                }

                // A final Loading result is reported as a MegaException with code 2070.
                Result.Loading -> UnityCallbackManager.onError(MegaException(2070))
                is Result.Error -> UnityCallbackManager.onError(it.exception)
            }
        }
}
