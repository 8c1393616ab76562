/*
 * Queries the billing repository for unconsumed Google purchases, consumes each one through the
 * consume use case, and emits loading followed by one result. Only purchases whose consumption
 * succeeded reach the success list. A query error is emitted unchanged, and exceptions thrown in
 * the flow become error results in the catch below.
 */
package com.pribenia.sdk.domain.usecases.iap.google

import android.app.Activity
import com.android.billingclient.api.Purchase
import com.pribenia.sdk.R
import com.pribenia.sdk.data.datasource.remote.Result
import com.pribenia.sdk.data.model.unity.MegaPurchaseListResponse
import com.pribenia.sdk.data.model.unity.MegaPurchaseResponse
import com.pribenia.sdk.data.repositories.iap.GoogleBillingRepository
import com.pribenia.sdk.domain.usecases.iap.channel.ChannelGetPaidUnFinishedPurchasesUseCase
import com.pribenia.sdk.domain.usecases.iap.record.GetNotFinishPurchaseUseCase
import com.pribenia.sdk.exception.MegaException
import com.pribenia.sdk.presentation.util.StringValue
import com.orhanobut.logger.Logger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.last

/**
 * Use case to query unconsumed purchases, consume them and return the consumed purchases.
 */
class GoogleGetPaidUnFinishedPurchasesUseCase(
    private val billingRepository: GoogleBillingRepository = GoogleBillingRepository,
) : ChannelGetPaidUnFinishedPurchasesUseCase {
    private val getNotFinishPurchaseUseCase by lazy { GetNotFinishPurchaseUseCase() }
    private val consumeProductUseCase by lazy { GoogleConsumeProductUseCase() }
    override fun execute(currentActivity: Activity): Flow<Result<MegaPurchaseListResponse>> = flow {
        emit(Result.Loading)
        Logger.d("before NotFinishPurchases: ${getNotFinishPurchaseUseCase.execute()}")
        val results = mutableListOf<MegaPurchaseResponse>()
        val response = billingRepository.queryUnconsumedPurchases(currentActivity)
        if (response is Result.Error) {
            emit(response)
            // Returning here keeps the flow from also emitting a success after the error.
            return@flow
        }
        // Anything other than an error is expected to be a success here
        (response as Result.Success<List<Purchase>>).data.forEach {
            Logger.d("unconsumedPurchase: $it")
            // Only the first product id is consumed; an empty product list throws here and ends as
            // the 2072 error.
            val productId = it.products.first()
            // last() waits for the consume flow to finish and keeps only its final value, so
            // earlier emissions such as loading are skipped.
            val consumeResponse = consumeProductUseCase.execute(productId, currentActivity).last()
            // A non-success result is dropped and the loop moves on to the next purchase.
            when (consumeResponse) {
                is Result.Success -> {
                    results.add(consumeResponse.data)
                }

                else -> {}
            }
        }
        Logger.d("after NotFinishPurchases: ${getNotFinishPurchaseUseCase.execute()}")
        // With no unconsumed purchases this is a success carrying an empty array.
        emit(Result.Success(MegaPurchaseListResponse(results.toTypedArray())))

    }.catch { e ->
        if (e is MegaException) {
            emit(Result.Error(e))
        } else {
            // Any exception other than MegaException is wrapped under code 2072.
            emit(Result.Error(MegaException(2072, StringValue.StringResource(R.string.error_iap_third_code, "2072"))))
        }
    }
}
