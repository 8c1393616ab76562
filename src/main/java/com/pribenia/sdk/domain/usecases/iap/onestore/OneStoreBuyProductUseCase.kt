/*
 * Buys a OneStore product as a cold flow. It emits Loading, looks up the product detail, launches
 * the billing purchase, and then emits either a Success wrapping a purchase response tagged with
 * the channel name or an Error. Exceptions thrown anywhere upstream are turned into Error results
 * by the trailing catch, so collectors receive results instead of exceptions.
 */
package com.pribenia.sdk.domain.usecases.iap.onestore

import android.app.Activity

import com.gaa.sdk.iap.ProductDetail
import com.pribenia.sdk.R
import com.pribenia.sdk.data.datasource.remote.Result
import com.pribenia.sdk.data.model.unity.MegaPurchaseResponse
import com.pribenia.sdk.data.repositories.iap.OneStoreBillingRepository
import com.pribenia.sdk.domain.usecases.iap.GetChannelUseCases
import com.pribenia.sdk.domain.usecases.iap.channel.ChannelBuyProductUseCase
import com.pribenia.sdk.exception.MegaException
import com.pribenia.sdk.presentation.util.StringValue
import com.orhanobut.logger.Logger

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.last

/**
 * UseCase for buying a product through OneStore IAP
 */
class OneStoreBuyProductUseCase(private val billingRepository: OneStoreBillingRepository = OneStoreBillingRepository):ChannelBuyProductUseCase {

    /**
     * Built on first use and then reused for later calls on this instance.
     */
    private val getProductInfoUseCase by lazy { OneStoreGetProductInfoUseCase() }
    private val getChannelUseCases by lazy { GetChannelUseCases() }
    override fun execute(
        gameOrderId: String,
        productId: String,
        currentActivity: Activity,
        metadata: String
    ): Flow<Result<MegaPurchaseResponse>>  = flow {
        emit(Result.Loading)

        // Only the final emission of the lookup is used, so its intermediate values are skipped.
        // If the lookup completes without emitting, last() throws, and the catch below reports it
        // as code 2074.
        val productResult = getProductInfoUseCase.executeSingleProduct(productId, currentActivity).last()
        Logger.d("getProductInfoUseCase: productResult $productResult")
        if (productResult is Result.Error) {
            emit(productResult)
            return@flow
        }
        // Any non-Error final value is assumed to be Success. Any other final value fails this
        // cast, and the catch reports it as code 2074.
        val productInfo = (productResult as Result.Success<ProductDetail>).data

        // Launch billing flow
       val purchaseResult =  billingRepository.purchaseProduct(currentActivity, productInfo)
        Logger.d("getProductInfoUseCase: purchaseResult $purchaseResult")
        val channel = getChannelUseCases.execute(currentActivity)
        when {
            purchaseResult.iapResult.isSuccess -> {
                // A successful result that carries no purchase object is treated as a failure with
                // code 9999, which reaches collectors through the catch.
                val purchase = purchaseResult.purchase ?: throw MegaException(9999)
                emit(Result.Success(MegaPurchaseResponse.createMegaPurchaseResponseByOneStorePurchase(
                    purchase,
                    productId,
                    gameOrderId,
                    channel.name
                )))
                return@flow
            }
            else -> {
                Logger.d("purchaseResult.billingResult.responseCode: ${purchaseResult.iapResult.responseCode}")
                // The raw OneStore response code is mapped to an SDK error code and is also
                // inserted as text into the localized message.
                val exception = MegaException(
                    MegaException.getOneStoreIapCode(purchaseResult.iapResult.responseCode),
                    StringValue.StringResource(
                        R.string.error_iap_third_code,
                        purchaseResult.iapResult.responseCode.toString()
                    )
                )
                emit(Result.Error(exception))
                return@flow
            }
        }

    }.catch { e ->
        if (e is MegaException) {
            Logger.e("buyProductUseCase MegaException: $e")
            emit(Result.Error(e))
            return@catch
        } else {
            // Fallback for unexpected errors
            Logger.e("buyProductUseCase Exception: $e")
            // Unexpected exceptions become code 2074 carrying their message, or "Unknown error"
            // when the message is null.
            emit(
                Result.Error(
                    MegaException(
                        2074,
                        StringValue.DynamicString(e.message ?: "Unknown error")
                    )
                )
            )
            return@catch
        }
    }
}
