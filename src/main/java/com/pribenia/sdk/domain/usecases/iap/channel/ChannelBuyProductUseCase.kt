/*
 * Contract for buying one product as a flow of purchase-response Results; gameOrderId comes before
 * productId here, unlike the buy-and-consume contract.
 */
package com.pribenia.sdk.domain.usecases.iap.channel

import android.app.Activity

import com.pribenia.sdk.data.datasource.remote.Result
import com.pribenia.sdk.data.model.unity.MegaPurchaseResponse

import kotlinx.coroutines.flow.Flow

interface ChannelBuyProductUseCase {
    fun execute(
        gameOrderId: String,
        productId: String,
        currentActivity: Activity,
        metadata: String = ""
    ): Flow<Result<MegaPurchaseResponse>>
}
