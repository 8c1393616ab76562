/*
 * Runs one in-app purchase as a cold flow of Result values. It sets up the billing client,
 * resolves the channel, writes a Create order log and a Create purchase record, then hands the buy
 * to OneStoreBuyProductUseCase and keeps only that flow's last value. Purchase records are shared
 * through the get and save use cases, and a record stored earlier is written back when the order
 * log or the buy fails. Any exception thrown upstream ends in one fixed error from catch.
 */
package com.pribenia.sdk.domain.usecases.iap.onestore

import android.app.Activity
import com.pribenia.sdk.R
import com.pribenia.sdk.data.datasource.remote.Result
import com.pribenia.sdk.data.model.unity.MegaPurchaseResponse
import com.pribenia.sdk.data.model.unity.MegaPurchaseStatus
import com.pribenia.sdk.data.repositories.iap.OneStoreBillingRepository
import com.pribenia.sdk.domain.usecases.iap.GetChannelUseCases
import com.pribenia.sdk.domain.usecases.iap.channel.ChannelBuyAndConsumeUseCase
import com.pribenia.sdk.domain.usecases.iap.record.CreateOrderLogUseCase
import com.pribenia.sdk.domain.usecases.iap.record.GetMegaPurchaseUseCase
import com.pribenia.sdk.domain.usecases.iap.record.SavePurchaseUseCase
import com.pribenia.sdk.exception.MegaException
import com.pribenia.sdk.presentation.util.StringValue
import com.orhanobut.logger.Logger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.last

internal class OneStoreBuyAndConsumeUseCase(
    private val billingRepository: OneStoreBillingRepository = OneStoreBillingRepository
) : ChannelBuyAndConsumeUseCase {

    /**
     * Each helper use case is built on first use and then reused for the life of this instance.
     */
    private val buyProductUseCase by lazy { OneStoreBuyProductUseCase() }
    private val createOrderLogUseCase by lazy { CreateOrderLogUseCase() }
    private val getPurchaseUseCase by lazy { GetMegaPurchaseUseCase() }
    private val savePurchaseUseCase by lazy { SavePurchaseUseCase() }
    private val channelUseCases by lazy { GetChannelUseCases() }

    /**
     * Nothing runs until the returned flow is collected; a collector sees Loading first and then
     * one Success or Error.
     */
    override fun execute(
        productId: String,
        gameOrderId: String,
        currentActivity: Activity,
        metadata: String
    ): Flow<Result<MegaPurchaseResponse>> {
        return flow {
            emit(Result.Loading)
            // A false setup result throws, and the catch below turns it into the generic 1018
            // error rather than a setup-specific one.
            if (!billingRepository.setupBillingClient(currentActivity)) {
                throw MegaException(MegaException.IAP_CLIENT_SETUP_ERROR)
            }
            // The channel name is passed to the order log, to the saved records and to the debug
            // log.
            val channel = channelUseCases.execute(currentActivity)
            // The order log result is only inspected at the when below, after the Create record is
            // saved, so the Create record is written even when logging failed.
            val orderLogResult = createOrderLogUseCase.execute(
                productId = productId, gameOrderId = gameOrderId,
                channel = channel.name, metadata = metadata,
                status = MegaPurchaseStatus.Create
            )

            // Read before the Create record is saved below, so a failed order log or buy can save
            // this earlier value back; when it is null, nothing is restored.
            val megaPurchase = getPurchaseUseCase.execute(productId)
            savePurchaseUseCase.execute(
                MegaPurchaseResponse.createMegaPurchaseResponseByCreate(
                    productId, gameOrderId, MegaPurchaseStatus.Create, channel.name
                )
            )

            // Loading and Success both fall into the else branch; only Error stops before the buy.
            when (val result = orderLogResult) {
                is Result.Error -> {
                    megaPurchase?.let { savePurchaseUseCase.execute(megaPurchase) }
                    emit(result)
                }
                else -> {
                    Logger.d("OneStoreBuyAndConsumeUseCase: productId $productId, gameOrderId $gameOrderId")
                    // last() waits for the buy flow to complete, and it throws if that flow emits
                    // nothing, which the catch then handles.
                    val buyResult = buyProductUseCase.execute(
                        gameOrderId = gameOrderId,
                        productId = productId,
                        currentActivity = currentActivity,
                        metadata = metadata
                    ).last()

                    Logger.d("OneStoreBuyAndConsumeUseCase: buyResult $buyResult")
                    if (buyResult is Result.Error) {
                        megaPurchase?.let { savePurchaseUseCase.execute(megaPurchase) }
                        emit(buyResult)
                        return@flow
                    }
                    // Any last value that is neither Error nor Success, such as Loading, fails
                    // this cast and reaches the catch.
                    val buyData = (buyResult as Result.Success<MegaPurchaseResponse>).data
                    // The buy result replaces the Create record whether or not the purchase is
                    // pending.
                    savePurchaseUseCase.execute(buyData)

                    // The stored status value is compared with the Pending status value, not with
                    // the enum itself.
                    if (buyData.status != MegaPurchaseStatus.Pending.status) {
                        Logger.d("channel: ${channel.name}")
                        emit(buyResult)
                        return@flow
                    } else {
                        // Pending purchases are logged again together with their transaction data
                        createOrderLogUseCase.execute(
                            productId = productId,
                            gameOrderId = gameOrderId,
                            transactionId = buyData.transactionId,
                            transactionToken = buyData.transactionToken,
                            channel = channel.name, metadata = metadata,
                            status = MegaPurchaseStatus.Pending
                        )
                        // The result of the pending order log is ignored, so the collector gets
                        // the same buy data either way.
                        emit(Result.Success(buyData))
                    }
                }
            }
        }.catch { e ->
            Logger.e("BuyAndConsumeUseCase: Exception $e")
            // Every upstream exception maps to code 1018 with resource argument "2071"; the
            // original exception appears only in the log line above.
            emit(
                Result.Error(
                    MegaException(
                        1018,
                        StringValue.StringResource(
                            R.string.error_iap_third_code,
                            "2071"
                        )
                    )
                )
            )
        }
    }
}
