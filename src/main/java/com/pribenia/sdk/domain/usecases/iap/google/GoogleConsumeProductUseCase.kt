/*
 * Consumes a product's unconsumed Google Play purchase and reports the outcome as a flow of Result
 * values. The flow emits Loading, then asks the billing repository for the unconsumed purchase and
 * for the product details, and stops with an Error at the first failure. Next it consumes the
 * purchase token. After a successful consume it builds the response using any locally stored game
 * order id, deletes that local record, writes a Completed order log and logs the purchase amount.
 * Exceptions thrown anywhere in the flow reach the catch block and become Error results.
 */
package com.pribenia.sdk.domain.usecases.iap.google

import android.app.Activity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.pribenia.sdk.R
import com.pribenia.sdk.data.datasource.remote.Result
import com.pribenia.sdk.data.model.unity.MegaProduct
import com.pribenia.sdk.data.model.unity.MegaPurchaseResponse
import com.pribenia.sdk.data.model.unity.MegaPurchaseStatus
import com.pribenia.sdk.data.repositories.iap.GoogleBillingRepository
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

class GoogleConsumeProductUseCase(
    private val billingRepository: GoogleBillingRepository = GoogleBillingRepository,
) : ChannelConsumeProductUseCase {
    
    /**
     * Each helper is built on first use, so a flow that stops early never creates the helpers it
     * did not reach.
     */
    private val getMegaPurchaseUseCase by lazy { GetMegaPurchaseUseCase() }
    private val deleteMegaPurchaseUseCase by lazy { DeleteMegaPurchaseUseCase() }
    private val createOrderLogUseCase by lazy { CreateOrderLogUseCase() }
    private val fbLogPurchaseUseCase by lazy { FBLogPurchaseUseCase() }
    private val getChannelUseCases by lazy { GetChannelUseCases() }

    override fun execute(
        productId: String,
        currentActivity: Activity,
        metadata: String
    ): Flow<Result<MegaPurchaseResponse>> = flow {
        emit(Result.Loading)
        val purchaseRes = billingRepository.queryUnconsumedPurchase(
            productId = productId,
            currentActivity = currentActivity
        )
        // The casts below assume that a result which is not an Error is a Success. Any other
        // result would make the cast throw, and the catch block would turn that into code 9999.
        if (purchaseRes is Result.Error) {
            emit(purchaseRes)
            return@flow
        }

        val megaProductRes = billingRepository.queryProduct(
            productId = productId,
            currentActivity = currentActivity
        )
        if (megaProductRes is Result.Error) {
            emit(megaProductRes)
            return@flow
        }
        val productDetails = (megaProductRes as Result.Success<ProductDetails>).data
        val megaProduct = MegaProduct.createFromGoogleProductDetails(productDetails)
        // Success can carry null, which means there is no unconsumed purchase. That case becomes
        // error 2073. The product query runs first, so a product lookup failure is reported
        // instead of a missing purchase.
        val purchase = (purchaseRes as Result.Success<Purchase?>).data
        if (purchase == null) {
            emit(
                Result.Error(
                    MegaException(
                        code = 2073,
                        rawMessage = StringValue.DynamicString("No purchase found"),
                    )
                ))
            return@flow
        }
        // The channel name is read before consuming and is used only in the order log.
        val channel = getChannelUseCases.execute(currentActivity).name
        val consumeRes = billingRepository.consumePurchase(
            currentActivity = currentActivity,
            purchaseToken = purchase.purchaseToken,
        )

        // Any response code other than OK becomes an error. Its code is mapped by getGoogleIapCode
        // and its message carries the raw code. In that case the local record is left in place.
        if (consumeRes.responseCode != BillingClient.BillingResponseCode.OK) {
            emit(
                Result.Error(
                    MegaException(
                        code = MegaException.getGoogleIapCode(consumeRes.responseCode),
                        rawMessage = StringValue.StringResource(
                            R.string.error_iap_third_code,
                            consumeRes.responseCode.toString()
                        ),
                    )
                )
            )
            return@flow
        }

        // If no local record exists for the product, the response gets an empty game order id.
        val tempRecord = getMegaPurchaseUseCase.execute(productId)


        val megaPurchase = MegaPurchaseResponse.createMegaPurchaseResponseByGooglePurchase(
            purchase = purchase,
            productId = productId,
            gameOrderId = tempRecord?.gameOrderId ?: "",
        )


        //Remove local purchase record
        deleteMegaPurchaseUseCase.execute(productId = megaPurchase.productId)

        //Save log
        createOrderLogUseCase.execute(
            productId = megaPurchase.productId,
            gameOrderId = megaPurchase.gameOrderId,
            transactionId = megaPurchase.transactionId,
            transactionToken = megaPurchase.transactionToken,
            channel = channel,
            metadata = metadata,
            status = MegaPurchaseStatus.Completed
        )

        //Log purchase
        fbLogPurchaseUseCase.execute(
            context = currentActivity,
            amount = megaProduct.formattedPrice.toDouble(),
            currencyCode = megaProduct.priceCurrencyCode
        )

        // Success is emitted only after the delete, the order log and the purchase log have all
        // returned. If any of them throws, for example when formattedPrice does not parse as a
        // double, the flow ends with an Error even though the purchase was already consumed.
        emit(Result.Success(megaPurchase))
    }.catch { e ->
        if (e is MegaException) {
            // A MegaException is passed on unchanged. Any other throwable is wrapped with code
            // 9999 and its message, or "Unknown error" when the message is null.
            emit(Result.Error(e))
        } else {
            emit(
                Result.Error(
                    MegaException(
                        code = 9999,
                        rawMessage = StringValue.DynamicString(e.message ?: "Unknown error"),
                    )
                )
            )
        }
    }
    

}
