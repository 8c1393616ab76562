/*
 * Sends a purchase to the Google Play or ONE store use case, chosen on each execute from the
 * installing store, and returns that channel's Flow unchanged. Both channels have default
 * implementations, and the constructor can replace either one.
 */
package com.pribenia.sdk.domain.usecases.iap

import android.app.Activity

import com.pribenia.sdk.data.datasource.remote.Result
import com.pribenia.sdk.data.model.unity.MegaPurchaseResponse
import com.pribenia.sdk.domain.usecases.iap.channel.ChannelBuyProductUseCase
import com.pribenia.sdk.domain.usecases.iap.google.GoogleBuyProductUseCase
import com.pribenia.sdk.domain.usecases.iap.onestore.OneStoreBuyProductUseCase

import kotlinx.coroutines.flow.Flow

class BuyProductUseCase(
    private val googleUseCase: ChannelBuyProductUseCase = GoogleBuyProductUseCase(),
    private val oneStoreUseCase: ChannelBuyProductUseCase = OneStoreBuyProductUseCase()
) {
    /**
     * The parameter order is gameOrderId and then productId. Both are Strings, so swapping them
     * still compiles.
     */
    fun execute(gameOrderId: String, productId: String, currentActivity: Activity, metadata: String = ""): Flow<Result<MegaPurchaseResponse>> {
        return when (IapPlatform.fromInstaller(currentActivity)) {
            IapPlatform.GooglePlay -> googleUseCase.execute(gameOrderId, productId, currentActivity, metadata)
            IapPlatform.OneStore -> oneStoreUseCase.execute(gameOrderId, productId, currentActivity, metadata)
        }
    }
}
