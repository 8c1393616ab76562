/*
 * Sends a consume request for one product to the store channel that matches the app's installer.
 * The channel's Flow of purchase results is returned as is.
 */
package com.pribenia.sdk.domain.usecases.iap

import android.app.Activity

import com.pribenia.sdk.data.datasource.remote.Result
import com.pribenia.sdk.data.model.unity.MegaPurchaseResponse
import com.pribenia.sdk.domain.usecases.iap.channel.ChannelConsumeProductUseCase
import com.pribenia.sdk.domain.usecases.iap.google.GoogleConsumeProductUseCase
import com.pribenia.sdk.domain.usecases.iap.onestore.OneStoreConsumeProductUseCase

import kotlinx.coroutines.flow.Flow

class ConsumeProductUseCase(
    private val googleUseCase: ChannelConsumeProductUseCase = GoogleConsumeProductUseCase(),
    private val oneStoreUseCase: ChannelConsumeProductUseCase = OneStoreConsumeProductUseCase()
) {
    /**
     * No order id is taken here, and metadata is an empty string when the caller leaves it out.
     * The platform is looked up again on every call.
     */
    fun execute(productId: String, currentActivity: Activity, metadata: String = ""): Flow<Result<MegaPurchaseResponse>> {
        return when (IapPlatform.fromInstaller(currentActivity)) {
            IapPlatform.GooglePlay -> googleUseCase.execute(productId, currentActivity, metadata)
            IapPlatform.OneStore -> oneStoreUseCase.execute(productId, currentActivity, metadata)
        }
    }
}
