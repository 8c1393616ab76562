/*
 * Contract for fetching details of several products at once; it suspends and returns one Result
 * instead of a flow.
 */
package com.pribenia.sdk.domain.usecases.iap.channel

import android.app.Activity

import com.pribenia.sdk.data.datasource.remote.Result
import com.pribenia.sdk.data.model.unity.MegaProductInfosResponse

interface ChannelGetProductInfoUseCase {
    suspend fun execute(productIds: Array<String>, currentActivity: Activity): Result<MegaProductInfosResponse>
}
