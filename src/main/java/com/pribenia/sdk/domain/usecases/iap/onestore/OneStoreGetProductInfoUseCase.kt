/*
 * Queries product details from the OneStore billing client and returns them as results. A private
 * flow sets up the billing client, runs an in-app product query and emits Loading followed by
 * exactly one Success or Error. Any exception thrown inside it is turned into an Error. The public
 * execute call takes that final result and converts success into a MegaProductInfosResponse.
 * executeSingleProduct reuses the same query for one id and picks the matching detail.
 */
package com.pribenia.sdk.domain.usecases.iap.onestore

import android.app.Activity

import com.gaa.sdk.iap.ProductDetail
import com.pribenia.sdk.R
import com.pribenia.sdk.data.datasource.remote.Result
import com.pribenia.sdk.data.model.unity.MegaProductInfosResponse
import com.pribenia.sdk.data.repositories.iap.OneStoreBillingRepository
import com.pribenia.sdk.domain.usecases.iap.channel.ChannelGetProductInfoUseCase
import com.pribenia.sdk.exception.MegaException
import com.pribenia.sdk.presentation.util.StringValue
import com.orhanobut.logger.Logger

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.last

class OneStoreGetProductInfoUseCase(
    private val billingRepository: OneStoreBillingRepository = OneStoreBillingRepository
): ChannelGetProductInfoUseCase {

    private fun executeGetProductList(productIds: Array<String>, currentActivity: Activity): Flow<Result<List<ProductDetail>>> {
        return flow {
            emit(Result.Loading) // 加载中

            // If setup fails, the exception skips the query and is turned into an Error by the
            // catch below.
            if (!billingRepository.setupBillingClient(currentActivity)) {
                throw MegaException(MegaException.IAP_CLIENT_SETUP_ERROR)
            }

            Logger.d("executeGetProductList: productIds ${productIds}")

            // The product ids are copied into a list and queried with the "inapp" product type
            // only.
            val queryResult = billingRepository.queryAvailableProducts(
                currentActivity,
                productIds.toList(),
                "inapp",
            )

            Logger.d("executeGetProductList: queryResult ${queryResult}")
            val iapResult = queryResult.billingResult
            val productDetailsList = queryResult.productDetailsList

            // A successful response code with a null list still counts as a failure and takes the
            // error branch.
            if (iapResult.isSuccess && productDetailsList != null) {
                emit(Result.Success(productDetailsList)) // 成功并返回数据
            } else {
                Logger.e("executeGetProductList fail: iapResult $iapResult")
                // The store's numeric response code is mapped to an SDK error code and shown in
                // the message, so a code of 3 appears as "3".
                val exception = MegaException(
                    MegaException.getOneStoreIapCode(iapResult.responseCode),
                    StringValue.StringResource(
                        R.string.error_iap_third_code,
                        iapResult.responseCode.toString()
                    )
                )
                emit(Result.Error(exception))
            }

        }.catch { e ->
            if (e is MegaException) {
                // SDK exceptions pass through unchanged; any other throwable becomes UNKNOWN with
                // its message, or "Unknown error" if it has none.
                emit(Result.Error(e))
            } else {
                // 处理其他未知错误
                emit(Result.Error(MegaException(MegaException.UNKNOWN,
                    StringValue.DynamicString(e.message ?: "Unknown error"))
                ))
            }
        }
    }

    override suspend fun execute(productIds: Array<String>, currentActivity: Activity): Result<MegaProductInfosResponse> {
        // Leading Loading values are dropped so that last() returns the terminal Success or Error.
        return executeGetProductList(productIds, currentActivity).dropWhile { result ->
            result == Result.Loading
        }.last().let { result ->
            when (result) {
                is Result.Success -> {

                    Result.Success(MegaProductInfosResponse.createFromOneStoreProductDetails(result.data))
                }
                is Result.Error -> {
                    result
                }

                is Result.Loading -> {
                    Result.Loading
                }
            }
        }
    }

    fun executeSingleProduct(productId: String, currentActivity: Activity): Flow<Result<ProductDetail>> {
        return flow {
            // The private flow's last value is its Success or Error, since Loading is only emitted
            // first.
            when (val result = executeGetProductList(arrayOf(productId), currentActivity).last()) {
                is Result.Success -> {
                    // An empty list or a list without this exact id gives PRODUCT_NOT_FOUND rather
                    // than some other product.
                    val target = result.data.firstOrNull { it.productId == productId }
                    if (target != null) {
                        emit(Result.Success(target))
                    } else {
                        emit(Result.Error(MegaException(MegaException.PRODUCT_NOT_FOUND)))
                    }
                }

                is Result.Error -> {
                    emit(result)
                }

                is Result.Loading -> {
                    emit(Result.Loading)
                }
            }
        }
    }

}
