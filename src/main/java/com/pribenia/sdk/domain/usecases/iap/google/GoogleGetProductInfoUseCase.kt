/*
 * Fetches Google Play in-app product details and reports them as Result values. A private flow
 * sets up the billing client and queries INAPP products. It emits Loading, then Success or Error,
 * and its catch turns thrown exceptions into Error values. execute waits for the final non-Loading
 * value and maps the product details into MegaProductInfosResponse. executeSingleProduct runs the
 * same flow for one id and returns just the matching product.
 */
package com.pribenia.sdk.domain.usecases.iap.google

import android.app.Activity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.pribenia.sdk.R
import com.pribenia.sdk.data.datasource.remote.Result
import com.pribenia.sdk.data.model.unity.MegaProductInfosResponse
import com.pribenia.sdk.data.repositories.iap.GoogleBillingRepository
import com.pribenia.sdk.domain.usecases.iap.channel.ChannelGetProductInfoUseCase
import com.pribenia.sdk.exception.MegaException
import com.pribenia.sdk.presentation.util.StringValue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.last

class GoogleGetProductInfoUseCase(
    private val billingRepository: GoogleBillingRepository = GoogleBillingRepository
) : ChannelGetProductInfoUseCase {

    private fun executeGetProductList(
        productIds: Array<String>,
        currentActivity: Activity
    ): Flow<Result<List<ProductDetails>>> = flow {
        emit(Result.Loading)
        // The product query only runs once setup reports a connection; otherwise the throw below
        // is caught by the catch block and emitted as an Error with IAP_CLIENT_SETUP_ERROR.
        val isSetupConnected = billingRepository.setupBillingClient(currentActivity)
        if (isSetupConnected) {
            val productResult = billingRepository.queryAvailableProducts(currentActivity, productIds.toList(), BillingClient.ProductType.INAPP)
            val result = productResult.billingResult
            val response = productResult.productDetailsList
            // Both conditions are needed: an OK code with a null list is still reported as an
            // Error. The billing response code is mapped to a Mega code and also placed in the
            // message text.
            if (result.responseCode == BillingClient.BillingResponseCode.OK && response != null) {
                emit(Result.Success(response))
            } else {
                emit(
                    Result.Error(
                        MegaException(
                            MegaException.getGoogleIapCode(result.responseCode),
                            StringValue.StringResource(
                                R.string.error_iap_third_code, result.responseCode.toString()
                            )
                        )
                    )

                )
            }
        } else {
            throw MegaException(MegaException.IAP_CLIENT_SETUP_ERROR)
        }
    }.catch { e ->
        if (e is MegaException) {
            emit(Result.Error(e))
        } else {
            // Exceptions other than MegaException become code 9999, carrying the exception message
            // or the fallback text when the message is null.
            emit(
                Result.Error(
                    MegaException(
                        9999,
                        StringValue.DynamicString(e.message ?: "Unknown error")
                    )
                )
            )
        }
    }

    override suspend fun execute(
        productIds: Array<String>,
        currentActivity: Activity
    ): Result<MegaProductInfosResponse> {
        // Skip the initial Loading emission and wait for the final result
        val result = executeGetProductList(productIds, currentActivity)
            .dropWhile { it == Result.Loading }
            .last()
        return when (result) {
            is Result.Success -> {
                Result.Success(MegaProductInfosResponse.createFromGoogleProductDetails(result.data))
            }
            is Result.Error -> {
                result
            }
            else -> {
                Result.Loading
            }
        }
    }

    fun executeSingleProduct(
        productId: String,
        currentActivity: Activity
    ): Flow<Result<ProductDetails>> = flow {
        // Because last waits for the whole query, this flow emits a single value and never Loading
        // ahead of it.
        val result = executeGetProductList(
            arrayOf(productId),
            currentActivity
        ).last()
        if (result is Result.Success) {
            val product =
                result.data.find { it.productId == productId }
            if (product != null) {
                emit(Result.Success(product))
            } else {
                emit(Result.Error(MegaException(MegaException.PRODUCT_NOT_FOUND)))
            }
        } else if (result is Result.Error) {
            emit(result)
        } else if (result is Result.Loading) {
            emit(Result.Loading)
        }
    }
}
