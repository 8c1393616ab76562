/*
 * Contract for consuming an already bought product by id, streaming Result values of a purchase
 * response; metadata defaults to empty.
 */
package com.pribenia.sdk.domain.usecases.iap.channel

import android.app.Activity

import com.pribenia.sdk.data.datasource.remote.Result
import com.pribenia.sdk.data.model.unity.MegaPurchaseResponse

import kotlinx.coroutines.flow.Flow

interface ChannelConsumeProductUseCase {
    fun execute(
        productId: String,
        currentActivity: Activity,
        metadata: String = ""
    ): Flow<Result<MegaPurchaseResponse>>
}
