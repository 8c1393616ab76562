/*
 * Lists purchases that the selected channel reports as paid but not finished. Google Play or ONE
 * store is chosen from the installer on each call, and that channel's Flow of list results is
 * returned unchanged.
 */
package com.pribenia.sdk.domain.usecases.iap

import android.app.Activity

import com.pribenia.sdk.data.datasource.remote.Result
import com.pribenia.sdk.data.model.unity.MegaPurchaseListResponse
import com.pribenia.sdk.domain.usecases.iap.channel.ChannelGetPaidUnFinishedPurchasesUseCase
import com.pribenia.sdk.domain.usecases.iap.google.GoogleGetPaidUnFinishedPurchasesUseCase
import com.pribenia.sdk.domain.usecases.iap.onestore.OneStoreGetPaidUnFinishedPurchasesUseCase

import kotlinx.coroutines.flow.Flow

class GetPaidUnFinishedPurchasesUseCase(
    private val googleUseCase: ChannelGetPaidUnFinishedPurchasesUseCase = GoogleGetPaidUnFinishedPurchasesUseCase(),
    private val oneStoreUseCase: ChannelGetPaidUnFinishedPurchasesUseCase = OneStoreGetPaidUnFinishedPurchasesUseCase()
) {
    /**
     * Only the Activity is needed: it serves for the installer lookup and is then handed to the
     * channel use case.
     */
    fun execute(currentActivity: Activity): Flow<Result<MegaPurchaseListResponse>> {
        return when (IapPlatform.fromInstaller(currentActivity)) {
            IapPlatform.GooglePlay -> googleUseCase.execute(currentActivity)
            IapPlatform.OneStore -> oneStoreUseCase.execute(currentActivity)
        }
    }
}
