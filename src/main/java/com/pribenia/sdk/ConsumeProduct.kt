/*
 * Consumes a product off the main thread and sends Unity either the serialized purchase response,
 * with the caller's order JSON attached, or the error.
 */
package com.pribenia.sdk

import android.app.Activity

import com.pribenia.sdk.data.datasource.remote.Result
import com.pribenia.sdk.data.model.unity.MegaPurchaseResponse
import com.pribenia.sdk.domain.usecases.iap.ConsumeProductUseCase

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.last

internal suspend fun consumeProduct(
    consumeProductUseCase: ConsumeProductUseCase,
    productId: String,
    currentActivity: Activity,
    metadata: String,
    orderJson: String
) {
    // dropWhile discards leading Loading values and last() suspends until the flow completes, so
    // only the final result is reported; an empty flow makes last() throw.
    consumeProductUseCase.execute(productId, currentActivity, metadata)
        .flowOn(Dispatchers.IO)
        .dropWhile { it == Result.Loading }
        .last()
        .let {
            when (it) {
                is Result.Success -> {
                    UnityCallbackManager.callbackToUnity(
                        UnityCallbackManager.json.encodeToString(
                            MegaPurchaseResponse.serializer(),
                            it.data.copy(orderJson = orderJson)
                        ),
                        ""
                    )
                }

                // A final Loading result sends nothing to Unity, whereas buyProduct reports it as
                // an error.
                Result.Loading -> {
                }

                is Result.Error -> UnityCallbackManager.onError(it.exception)
            }
        }
}
