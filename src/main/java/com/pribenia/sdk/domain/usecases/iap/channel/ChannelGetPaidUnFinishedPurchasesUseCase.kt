/*
 * Contract for listing purchases that are paid but not yet finished, streamed as Result values of
 * a purchase list.
 */
package com.pribenia.sdk.domain.usecases.iap.channel

import android.app.Activity

import com.pribenia.sdk.data.datasource.remote.Result
import com.pribenia.sdk.data.model.unity.MegaPurchaseListResponse

import kotlinx.coroutines.flow.Flow

interface ChannelGetPaidUnFinishedPurchasesUseCase {
    fun execute(currentActivity: Activity): Flow<Result<MegaPurchaseListResponse>>
}
