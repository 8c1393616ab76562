/*
 * Sends a combined buy-and-consume request to either the Google Play or the ONE store
 * implementation. The store is chosen again on every call from how the app was installed. The Flow
 * the chosen channel returns is passed back unchanged.
 */
package com.pribenia.sdk.domain.usecases.iap

import android.app.Activity

import com.pribenia.sdk.data.datasource.remote.Result
import com.pribenia.sdk.data.model.unity.MegaPurchaseResponse
import com.pribenia.sdk.domain.usecases.iap.channel.ChannelBuyAndConsumeUseCase
import com.pribenia.sdk.domain.usecases.iap.google.GoogleBuyAndConsumeUseCase
import com.pribenia.sdk.domain.usecases.iap.onestore.OneStoreBuyAndConsumeUseCase

import kotlinx.coroutines.flow.Flow

class BuyAndConsumeUseCase(
    private val googleUseCase: ChannelBuyAndConsumeUseCase = GoogleBuyAndConsumeUseCase(),
    private val oneStoreUseCase: ChannelBuyAndConsumeUseCase = OneStoreBuyAndConsumeUseCase()
) {
    /**
     * The parameter order is productId and then gameOrderId, the reverse of BuyProductUseCase.
     * Both are passed to the channel in this same order.
     */
    fun execute(productId: String, gameOrderId: String, currentActivity: Activity, metadata: String = ""): Flow<Result<MegaPurchaseResponse>> {
        return when (IapPlatform.fromInstaller(currentActivity)) {
            IapPlatform.GooglePlay -> googleUseCase.execute(productId, gameOrderId, currentActivity, metadata)
            IapPlatform.OneStore -> oneStoreUseCase.execute(productId, gameOrderId, currentActivity, metadata)
        }
    }
}
