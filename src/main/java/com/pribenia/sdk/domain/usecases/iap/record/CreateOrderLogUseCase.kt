/*
 * Records an order log on the server for a purchase. execute forwards the order fields and the
 * status's action to the repository, then suspends until the repository's flow finishes and
 * returns its final result.
 */
package com.pribenia.sdk.domain.usecases.iap.record

import com.pribenia.sdk.data.datasource.remote.Result
import com.pribenia.sdk.data.model.unity.MegaPurchaseStatus
import com.pribenia.sdk.data.repositories.IAPRepository
import kotlinx.coroutines.flow.last

class CreateOrderLogUseCase {
    private val repository: IAPRepository by lazy {
        IAPRepository()
    }

    suspend fun execute(
        productId: String,
        gameOrderId: String,
        transactionId: String = "",
        transactionToken: String = "",
        channel: String,
        metadata: String,
        status: MegaPurchaseStatus
    ): Result<String> {

        // gameOrderId is passed before productId, the reverse of this method's parameter order.
        // last() drops any earlier emissions and throws NoSuchElementException if the flow emits
        // nothing.
        return repository.fetchCreateOrderLog(
            gameOrderId,
            productId,
            transactionId,
            transactionToken,
            status.action,
            channel,
            metadata
        ).last()
    }
}
