/*
 * Looks up product details for a batch of product ids through the Google Play or ONE store channel
 * chosen by installer.
 */
package com.pribenia.sdk.domain.usecases.iap

import android.app.Activity

import com.pribenia.sdk.data.datasource.remote.Result
import com.pribenia.sdk.data.model.unity.MegaProductInfosResponse
import com.pribenia.sdk.domain.usecases.iap.channel.ChannelGetProductInfoUseCase
import com.pribenia.sdk.domain.usecases.iap.google.GoogleGetProductInfoUseCase
import com.pribenia.sdk.domain.usecases.iap.onestore.OneStoreGetProductInfoUseCase

class GetProductInfoUseCase(
    private val googleUseCase: ChannelGetProductInfoUseCase = GoogleGetProductInfoUseCase(),
    private val oneStoreUseCase: ChannelGetProductInfoUseCase = OneStoreGetProductInfoUseCase()
) {
    /**
     * Unlike the other dispatchers, this suspends and returns one Result instead of a Flow. An
     * empty productIds array is passed to the channel without any check.
     */
    suspend fun execute(productIds: Array<String>, currentActivity: Activity): Result<MegaProductInfosResponse> {
        return when (IapPlatform.fromInstaller(currentActivity)) {
            IapPlatform.GooglePlay -> googleUseCase.execute(productIds, currentActivity)
            IapPlatform.OneStore -> oneStoreUseCase.execute(productIds, currentActivity)
        }
    }
}
