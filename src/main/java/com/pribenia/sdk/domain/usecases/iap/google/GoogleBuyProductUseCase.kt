/*
 * Buys one product through Google Play billing as a cold flow, so each collection starts over. It
 * emits Loading, looks up the product details, then starts the purchase through the billing
 * repository with the given activity. An OK response code yields a Success built from the Play
 * purchase, product id and game order id; any other code yields an Error. A trailing catch turns
 * thrown exceptions into Error results, so collectors receive results instead of exceptions.
 */
package com.pribenia.sdk.domain.usecases.iap.google

import android.app.Activity

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.pribenia.sdk.data.datasource.remote.Result
import com.pribenia.sdk.data.model.unity.MegaPurchaseResponse
import com.pribenia.sdk.data.repositories.iap.GoogleBillingRepository
import com.pribenia.sdk.domain.usecases.iap.channel.ChannelBuyProductUseCase
import com.pribenia.sdk.exception.MegaException
import com.pribenia.sdk.presentation.util.StringValue
import com.orhanobut.logger.Logger

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.last

/**
 * The repository defaults to GoogleBillingRepository itself, and callers may pass another
 * instance.
 */
class GoogleBuyProductUseCase constructor(
    private val billingRepository: GoogleBillingRepository = GoogleBillingRepository
) : ChannelBuyProductUseCase {

    /**
     * Built on first use and then reused for every later purchase made by this instance.
     */
    private val getProductInfoUseCase: GoogleGetProductInfoUseCase by lazy {
        GoogleGetProductInfoUseCase()
    }

    override fun execute(
        gameOrderId: String,
        productId: String,
        currentActivity: Activity,
        metadata: String
    ): Flow<Result<MegaPurchaseResponse>> = flow {
        // Loading is emitted before any billing work, so collectors can show progress at once.
        emit(Result.Loading)

        // 获取产品信息
        val productResult = getProductInfoUseCase.executeSingleProduct(productId, currentActivity).last()

        // 处理获取产品结果
        when (productResult) {
            is Result.Error -> {
                // An Error from the lookup is passed on unchanged, and the flow ends without
                // starting a purchase.
                emit(productResult)
                return@flow
            }

            else -> {
                // Any value that is not an Error is read as a Success that holds the
                // ProductDetails.
                val productDetails = (productResult as Result.Success<ProductDetails>).data
                // 获取产品后,调用谷歌支付购买产品
                val newPurchaseResult =
                    billingRepository.purchaseProduct(currentActivity, productDetails)

                // 处理购买结果
                if (newPurchaseResult.billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    // An OK code that comes with no purchase object is raised as MegaException
                    // 9999, which the catch below turns into an Error result.
                    val playPurchase =
                        newPurchaseResult.purchase ?: throw MegaException(9999)
                    val megaPurchaseResponse =
                        MegaPurchaseResponse.createMegaPurchaseResponseByGooglePurchase(
                            purchase = playPurchase,
                            productId = productId,
                            gameOrderId = gameOrderId
                        )
                    emit(Result.Success(megaPurchaseResponse))
                } else {
                    Logger.d("purchaseResult.billingResult.responseCode: ${newPurchaseResult.billingResult.responseCode}")
                    // The Billing response code is mapped to an SDK error code, and the raw code
                    // is also filled into the error_iap_third_code message.
                    emit(
                        Result.Error(
                            MegaException(
                                code = MegaException.getGoogleIapCode(newPurchaseResult.billingResult.responseCode),
                                rawMessage = StringValue.StringResource(
                                    com.pribenia.sdk.R.string.error_iap_third_code,
                                    newPurchaseResult.billingResult.responseCode.toString()
                                )
                            )
                        )
                    )
                }
            }
        }
    }.catch { e ->
        if (e is MegaException) {
            // A MegaException keeps its own code; this catch only sees exceptions thrown upstream
            // in the flow block, not those thrown by collectors.
            Logger.e("buyProductUseCase MegaException: $e")
            emit(Result.Error(e))
        } else {
            // Other exceptions are wrapped under code 2074 with their message, or "Unknown error"
            // when the message is null.
            Logger.e("buyProductUseCase Exception: $e")
            emit(
                Result.Error(
                    MegaException(
                        2074,
                        rawMessage = StringValue.DynamicString(e.message ?: "Unknown error")
                    )
                )
            )
        }
    }
}
