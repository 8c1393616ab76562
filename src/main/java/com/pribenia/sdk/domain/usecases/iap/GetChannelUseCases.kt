/*
 * Returns the store channel the app runs under: Google Play is built directly, while ONE store
 * asks the billing repository.
 */
package com.pribenia.sdk.domain.usecases.iap

import android.app.Activity

import com.pribenia.sdk.data.model.iap.StoreChannel
import com.pribenia.sdk.data.repositories.iap.OneStoreBillingRepository

class GetChannelUseCases {
    private val oneStoreBillRepository by lazy {
        OneStoreBillingRepository
    }

    suspend fun execute(currentActivity: Activity): StoreChannel {
        return when (IapPlatform.fromInstaller(currentActivity)) {
            // A new GooglePlay channel is built on each call, and the repository is not used on
            // this path.
            IapPlatform.GooglePlay -> StoreChannel.GooglePlay()
            IapPlatform.OneStore -> oneStoreBillRepository.getOneStoreChannel(currentActivity)
        }
    }
}
