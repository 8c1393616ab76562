/*
 * Handles in-app purchases on two sides. Purchase records are stored locally through
 * IAPLocalDataSource, and order logs are sent to the server through IAPRemoteDataSource wrapped in
 * MegaApiFlow. The local methods delegate directly, with no caching or checks of their own.
 * Saving, reading and deleting a record by the same productId therefore all act on whatever
 * IAPLocalDataSource holds.
 */
package com.pribenia.sdk.data.repositories

import com.pribenia.sdk.data.datasource.local.IAPLocalDataSource
import com.pribenia.sdk.data.datasource.remote.IAPRemoteDataSource
import com.pribenia.sdk.data.datasource.remote.Result
import com.pribenia.sdk.data.datasource.remote.flow.MegaApiFlow
import com.pribenia.sdk.data.model.api.request.CreateOrderRequest
import com.pribenia.sdk.data.model.unity.MegaPurchaseResponse

import kotlinx.coroutines.flow.Flow

internal class IAPRepository(
    private val remoteSource: IAPRemoteDataSource = IAPRemoteDataSource(),
    private val localSource: IAPLocalDataSource = IAPLocalDataSource(),
    private val apiFlow: MegaApiFlow = MegaApiFlow()
) {
    fun deleteMegaPurchaseResponse(productId: String)  {
        localSource.deleteMegaPurchaseResponse(productId)
    }

    suspend fun fetchCreateOrderLog(
        gameOrderId: String,
        productId: String,
        transactionId: String,
        appUID: String,
        action: String,
        channel: String,
        metadata: String
    ): Flow<Result<String>>  {
        return apiFlow.apiFlow{
            // CreateOrderRequest is built with named arguments, mapping each camelCase parameter
            // onto its snake_case field. All seven values are Strings, so a swapped pair would
            // show up as a mismatched name rather than a type error.
            remoteSource.fetchCreateOrder(
                CreateOrderRequest(
                    game_order_id = gameOrderId,
                    product_id = productId,
                    transaction_id = transactionId,
                    app_uid = appUID,
                    action = action,
                    channel = channel,
                    metadata = metadata
                )
            )
        }
    }

    fun getMegaNotFinishPurchases(): List<MegaPurchaseResponse>  {
        return localSource.getMegaNotFinishPurchases()
    }

    /**
     * This returns whatever IAPLocalDataSource gives, which may be null, so callers must handle
     * that case.
     */
    fun getMegaPurchaseResponse(productId: String): MegaPurchaseResponse?  {
        return localSource.getMegaPurchaseResponse(productId)
    }

    fun saveMegaPurchaseResponse(megaPurchaseResponse: MegaPurchaseResponse)  {
        localSource.saveMegaPurchaseResponse(megaPurchaseResponse)
    }
}
