/*
 * Consumes an already bought ONE store item for one product and reports the outcome as a cold Flow
 * of Result values. A single execute call finds the unconsumed purchase, loads the product details
 * and the store channel, then asks the billing repository to consume. Only after a successful
 * consume does it read the saved purchase record, build the response, delete that record, write a
 * completed order log and log the purchase price. Failures thrown at any step become an emitted
 * Result.Error in the trailing catch, so collectors see Loading and then a Success or an Error.
 */
package com.pribenia.sdk.domain.usecases.iap.onestore

import android.app.Activity
import com.gaa.sdk.iap.ProductDetail
import com.gaa.sdk.iap.PurchaseData
import com.pribenia.sdk.R
import com.pribenia.sdk.data.datasource.remote.Result
import com.pribenia.sdk.data.model.unity.MegaProduct
import com.pribenia.sdk.data.model.unity.MegaPurchaseResponse
import com.pribenia.sdk.data.model.unity.MegaPurchaseStatus
import com.pribenia.sdk.data.repositories.iap.OneStoreBillingRepository
import com.pribenia.sdk.domain.usecases.iap.GetChannelUseCases
import com.pribenia.sdk.domain.usecases.iap.channel.ChannelConsumeProductUseCase
import com.pribenia.sdk.domain.usecases.iap.record.CreateOrderLogUseCase
import com.pribenia.sdk.domain.usecases.iap.record.DeleteMegaPurchaseUseCase
import com.pribenia.sdk.domain.usecases.iap.record.FBLogPurchaseUseCase
import com.pribenia.sdk.domain.usecases.iap.record.GetMegaPurchaseUseCase
import com.pribenia.sdk.exception.MegaException
import com.pribenia.sdk.presentation.util.StringValue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.last

/**
 * The repository defaults to the shared OneStoreBillingRepository object, and a caller can pass
 * another instance instead.
 */
class OneStoreConsumeProductUseCase(
    private val billingRepository: OneStoreBillingRepository = OneStoreBillingRepository
) : ChannelConsumeProductUseCase {
    /**
     * Each helper use case is built lazily on first access, so none is created until execute
     * reaches the step that uses it.
     */
    private val oneStoreGetProductInfoUseCase: OneStoreGetProductInfoUseCase by lazy { OneStoreGetProductInfoUseCase() }
    private val getMegaPurchaseUseCase: GetMegaPurchaseUseCase by lazy { GetMegaPurchaseUseCase() }
    private val deleteMegaPurchaseUseCase: DeleteMegaPurchaseUseCase by lazy { DeleteMegaPurchaseUseCase() }
    private val createOrderLogUseCase: CreateOrderLogUseCase by lazy { CreateOrderLogUseCase() }
    private val fbLogPurchaseUseCase: FBLogPurchaseUseCase by lazy { FBLogPurchaseUseCase() }
    private val getChannelUseCases: GetChannelUseCases by lazy { GetChannelUseCases() }

    override fun execute(
        productId: String,
        currentActivity: Activity,
        metadata: String
    ): Flow<Result<MegaPurchaseResponse>> = flow {
        emit(Result.Loading)
            
        // 1. 查询未消费的购买记录
        val result = billingRepository.queryUnconsumedPurchase(productId, currentActivity)
        // A repository Error is rethrown rather than emitted, so the catch block at the end
        // produces the error result.
        if (result is Result.Error) {
            throw result.exception
        }
        // A Success that carries null means there is no unconsumed purchase for this product, and
        // it is reported with code 4070.
        val purchase = (result as Result.Success<PurchaseData?>).data
            ?: throw MegaException(
                4070,
                StringValue.DynamicString("No purchase found")
            )

        // 2. 获取商品信息
        val productInfo = oneStoreGetProductInfoUseCase.executeSingleProduct(
            productId = productId,
            currentActivity = currentActivity
        ).last()

        // last() keeps only the final value of the product-info flow, so any Loading it emits
        // first is skipped. An Error aborts the flow before anything is consumed.
        if (productInfo is Result.Error) {
            throw productInfo.exception
        }

        val megaProduct = MegaProduct.createFromOneStoreProductDetails(
            (productInfo as Result.Success<ProductDetail>).data
        )
        val storeChannel = getChannelUseCases.execute(currentActivity).name

        // 3. 消费商品
        val consumeResult = billingRepository.consumePurchase(
            purchase.productId!!, 
            currentActivity
        )

        // A failed consume is emitted directly instead of thrown, so the saved record and the
        // order log are left untouched.
        if (consumeResult.isSuccess) {
            val megaPurchase = getMegaPurchaseUseCase.execute(productId)
            // A missing saved record gives an empty gameOrderId rather than a failure.
            val gameOrderId = megaPurchase?.gameOrderId ?: ""

            val response = MegaPurchaseResponse.createMegaPurchaseResponseByOneStorePurchase(
                purchase = purchase,
                productId = productId,
                gameOrderId = gameOrderId,
                channel = storeChannel
            )

            // The saved record is deleted only after a successful consume, before the completed
            // order log is written.
            deleteMegaPurchaseUseCase.execute(response.productId)
            createOrderLogUseCase.execute(
                productId = response.productId,
                gameOrderId = response.gameOrderId,
                transactionId = response.transactionId,
                transactionToken = response.transactionToken,
                channel = storeChannel,
                metadata = metadata,
                status = MegaPurchaseStatus.Completed
            )
            fbLogPurchaseUseCase.execute(
                currentActivity,
                megaProduct.formattedPrice.toDouble(),
                megaProduct.priceCurrencyCode
            )
            emit(Result.Success(response))
        } else {
            // getOneStoreIapCode maps the store response code to an SDK code, and the raw code is
            // also placed in the message.
            emit(Result.Error(
                MegaException(
                    MegaException.getOneStoreIapCode(consumeResult.responseCode),
                    StringValue.StringResource(R.string.error_iap_third_code, consumeResult.responseCode.toString())
                )
            ))
        }
    }.catch { e ->
        if (e is MegaException) {
            // A MegaException keeps its own code. Any other error becomes code 9999 with its
            // message, or "Unknown error" when the message is null.
            emit(Result.Error(e))
        } else {
            emit(Result.Error(
                MegaException(
                    9999,
                    StringValue.DynamicString(e.message ?: "Unknown error")
                )
            ))
        }
    }
}
