package com.pribenia.sdk.domain.usecases.iap.google

import android.app.Activity
import com.pribenia.sdk.R
import com.pribenia.sdk.data.datasource.remote.Result
import com.pribenia.sdk.data.model.unity.MegaPurchaseResponse
import com.pribenia.sdk.data.model.unity.MegaPurchaseStatus
import com.pribenia.sdk.data.repositories.iap.GoogleBillingRepository
import com.pribenia.sdk.domain.usecases.iap.ConsumeProductUseCase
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

/**
 * # Buy and Consume Use Case
 *
 * This use case is used to buy a product and consume it.
 *
 * @param billingRepository The billing repository.
 * @property buyProductUseCase The buy product use case.
 * @property consumeProductUseCase The consume product use case.
 */
internal class GoogleBuyAndConsumeUseCase @JvmOverloads constructor(
    private val billingRepository: GoogleBillingRepository = GoogleBillingRepository
) : ChannelBuyAndConsumeUseCase {

    private val buyProductUseCase: GoogleBuyProductUseCase by lazy {
        GoogleBuyProductUseCase()
    }
    private val createOrderLogUseCase: CreateOrderLogUseCase by lazy {
        CreateOrderLogUseCase()
    }
    private val getPurchaseUseCase: GetMegaPurchaseUseCase by lazy {
        GetMegaPurchaseUseCase()
    }
    private val savePurchaseUseCase: SavePurchaseUseCase by lazy {
        SavePurchaseUseCase()
    }
    private val consumeProductUseCase: ConsumeProductUseCase by lazy {
        ConsumeProductUseCase()
    }

    private val getChannelUseCases : GetChannelUseCases by lazy {
        GetChannelUseCases()
    }

    /**
     * # Execute
     *
     * This method is used to buy and consume a product.
     *
     * @param productId The product to buy and consume.
     * @param gameOrderId The game order id.
     * @param currentActivity The activity that starts the purchase.
     * @param metadata The metadata passed along with the order.
     * @return A flow of result.
     */
    override fun execute(
        productId: String,
        gameOrderId: String,
        currentActivity: Activity,
        metadata: String
    ): Flow<Result<MegaPurchaseResponse>> = flow {
        // Loading is always the first value, emitted before the billing client is set up.
        emit(Result.Loading)

        // setup billing client
        if (!billingRepository.setupBillingClient(currentActivity)) {
            throw MegaException(MegaException.IAP_CLIENT_SETUP_ERROR)
        }
        // The channel name is written to the order log and to every saved record of this
        // attempt.
        val channel = getChannelUseCases.execute(currentActivity)
        val channelType = channel.name

        // transaction id and token are left at their defaults
        val createOrderLogFlow = createOrderLogUseCase.execute(
            productId,
            gameOrderId,
            channel = channelType,
            metadata = metadata,
            status = MegaPurchaseStatus.Create
        )

        // Read before the Create record below is saved, so the earlier record for this product
        // can be put back if buying fails.
        val oldPurchase = getPurchaseUseCase.execute(productId)

        // This record is saved before the order log result is checked; when the log step returned
        // an error, the earlier record is put back as after a failed buy.
        savePurchaseUseCase.execute(
            MegaPurchaseResponse.createMegaPurchaseResponseByCreate(
                gameOrderId = gameOrderId,
                productId = productId,
                status = MegaPurchaseStatus.Create,
                channel = channelType
            )
        )

        if (createOrderLogFlow is Result.Error) {
            if(oldPurchase != null)
                savePurchaseUseCase.execute(oldPurchase)
            emit(createOrderLogFlow)
            return@flow
        }

        // Continue with product purchase
        val buyResultFlow = buyProductUseCase.execute(
            gameOrderId,
            productId,
            currentActivity,
            metadata
        ).last()

        // On failure with no earlier record, the Create record saved above is left in place.
        if (buyResultFlow is Result.Error) {

            // restore the purchase record stored before this attempt
            if(oldPurchase != null)
                savePurchaseUseCase.execute(oldPurchase)

            emit(buyResultFlow)
            return@flow
        }

        // Anything other than Error is treated as Success; a Loading as the last value would
        // fail this cast and end in the catch block.
        val response = buyResultFlow as Result.Success<MegaPurchaseResponse>

        val responseData = response.data

        savePurchaseUseCase.execute(responseData)

        // Pending purchases are not consumed. The order log moves to Pending, and the caller
        // gets the purchase data with its Pending status.
        if (responseData.status == MegaPurchaseStatus.Pending.status) {
            // update order log to pending
            createOrderLogUseCase.execute(
                productId,
                gameOrderId,
                responseData.transactionId,
                responseData.transactionToken,
                channelType,
                metadata,
                MegaPurchaseStatus.Pending
            )
        } else {
            // consume the item
            val consumeResultFlow = consumeProductUseCase.execute(
                productId,
                currentActivity,
                metadata
            ).last()

            // The caller gets the consume result, not the buy response, whether consuming
            // succeeded or failed.
            emit(consumeResultFlow)
            return@flow
        }
        emit(Result.Success(responseData))
    }.catch { e ->
        // Any Exception from the steps above, including an empty flow passed to last(),
        // reaches the caller as the same 1018 error.
        Logger.e("BuyAndConsumeUseCase: Exception $e")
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
