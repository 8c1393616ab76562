/*
 * Finds the store's unconsumed purchases, consumes each one in turn, and emits the successful
 * consume results as one list. The flow emits Loading first, then either the query's error or a
 * Success with the consumed purchases. Any exception thrown along the way becomes an Error. The
 * local not-finished purchase records are logged before and after consuming, so the two can be
 * compared.
 */
package com.pribenia.sdk.domain.usecases.iap.onestore

import android.app.Activity
import com.gaa.sdk.iap.PurchaseData
import com.pribenia.sdk.R
import com.pribenia.sdk.data.datasource.remote.Result
import com.pribenia.sdk.data.model.unity.MegaPurchaseListResponse
import com.pribenia.sdk.data.model.unity.MegaPurchaseResponse
import com.pribenia.sdk.data.repositories.iap.OneStoreBillingRepository
import com.pribenia.sdk.domain.usecases.iap.channel.ChannelGetPaidUnFinishedPurchasesUseCase
import com.pribenia.sdk.domain.usecases.iap.record.GetNotFinishPurchaseUseCase
import com.pribenia.sdk.exception.MegaException
import com.pribenia.sdk.presentation.util.StringValue
import com.orhanobut.logger.Logger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.last

internal class OneStoreGetPaidUnFinishedPurchasesUseCase(
    private val billingRepository: OneStoreBillingRepository = OneStoreBillingRepository,
) : ChannelGetPaidUnFinishedPurchasesUseCase {

    private val getNotFinishPurchaseUseCase by lazy { GetNotFinishPurchaseUseCase() }

    private val consumeProductUseCase by lazy { OneStoreConsumeProductUseCase() }

    /**
     * The flow is cold, so each collection queries and consumes again.
     */
    override fun execute(currentActivity: Activity): Flow<Result<MegaPurchaseListResponse>> {
        return flow {
            emit(Result.Loading)

            Logger.d("before NotFinishPurchases: ${getNotFinishPurchaseUseCase.execute()}")

            val consumedPurchases = mutableListOf<MegaPurchaseResponse>()
            val queryPurchases = billingRepository.queryUnconsumedPurchases(currentActivity)
            // Returning right after emitting the error means only a non-Error result reaches the
            // cast below.
            if (queryPurchases is Result.Error) {
                emit(queryPurchases)
                return@flow
            }

            // Consume every unconsumed purchase and collect the ones that succeeded
            (queryPurchases as Result.Success<List<PurchaseData>>).data.forEach { unconsumedPurchase ->
                Logger.d("unconsumedPurchase: $unconsumedPurchase")
                // last() waits for the consume flow to finish and keeps only its final emission,
                // so purchases are consumed one at a time. Failed consumes are dropped, so the
                // list can be shorter than the query result.
                consumeProductUseCase.execute(unconsumedPurchase.productId, currentActivity)
                    .last()
                    .also { result ->
                        if (result is Result.Success) {
                            consumedPurchases.add(result.data)
                        }
                    }
            }

            Logger.d("after NotFinishPurchases: ${getNotFinishPurchaseUseCase.execute()}")

            // With no unconsumed purchases this is a Success holding an empty array.
            emit(Result.Success(MegaPurchaseListResponse(consumedPurchases.toTypedArray())))
        }.catch { e ->
            if (e is MegaException) {
                // A MegaException keeps its own code; any other exception, including one thrown by
                // last() on an empty flow, is reported as 4072.
                emit(Result.Error(e))
            } else {
                emit(
                    Result.Error(
                        MegaException(
                            4072,
                            StringValue.StringResource(
                                R.string.error_iap_third_code,
                                "4072"
                            )
                        )
                    )
                )
            }
        }
    }

}
