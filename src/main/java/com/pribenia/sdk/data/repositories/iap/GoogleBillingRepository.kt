/*
 * Wraps the Google Play Billing client in suspend functions that query products and purchases,
 * launch a purchase flow and consume a purchase. Every public call first runs setupBillingClient.
 * Under a mutex, it reuses a connected client or builds a new one. It then suspends in
 * connectToBillingService until the state listener resumes it, and a failed setup is retried up to
 * MAX_RETRY times with growing delays. Each callback-based billing call is turned into a
 * suspension with suspendCancellableCoroutine. Purchase outcomes arrive in
 * purchasesUpdatedListener and are emitted into a shared flow, which purchaseProduct reads once
 * after it opens the billing flow.
 */
package com.pribenia.sdk.data.repositories.iap

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.pribenia.sdk.R
import com.pribenia.sdk.data.datasource.remote.Result
import com.pribenia.sdk.data.datasource.remote.SuccessOrErrorResult
import com.pribenia.sdk.data.model.iap.google.GoogleProductQueryResult
import com.pribenia.sdk.data.model.iap.google.GooglePurchaseResult
import com.pribenia.sdk.exception.MegaException
import com.pribenia.sdk.presentation.util.StringValue
import com.orhanobut.logger.Logger
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

object GoogleBillingRepository {

    /**
     * Upper bound for handleRetry: with 3, a setup can fail once and be retried three more times
     * before false is returned.
     */
    private const val MAX_RETRY = 3
    /**
     * Retries used in the current setup cycle. It is set back to 0 only when a setup finishes with
     * OK.
     */
    private var retryCount = 0
    /**
     * Parent job of scope. resetJobAndScope cancels it, which also stops any retry or emit
     * coroutines still running in the old scope.
     */
    private var job: CompletableJob = Job()
    /**
     * Runs the listener's emits and the delayed retries, so neither blocks the billing callback
     * thread.
     */
    private var scope = CoroutineScope(Dispatchers.Default + job)

    /**
     * Checked with ::billingClient.isInitialized before every use in setup and cleanup, because no
     * client exists until the first setupBillingClient call.
     */
    private lateinit var billingClient: BillingClient

    /**
     * Carries each purchase-update outcome to purchaseProduct. Replay is 0, so an emission only
     * reaches collectors that are subscribed at that moment. The extra slot lets emit go on
     * without suspending while a collector is still busy with the previous value.
     */
    private val _purchaseUpdates =
        MutableSharedFlow<SuccessOrErrorResult<List<Purchase>>>(extraBufferCapacity = 1)
    private val purchaseUpdates: SharedFlow<SuccessOrErrorResult<List<Purchase>>> =
        _purchaseUpdates.asSharedFlow()


    /**
     * Registered on every client built in setupBillingClient, so results of launchBillingFlow land
     * here. Only an OK code with a non-null list becomes Success. An OK code with a null list and
     * every other code both become an Error built from the response code.
     */
    private val purchasesUpdatedListener = PurchasesUpdatedListener { billingResult, purchases ->

        Logger.i("Purchase update  with billingResult $billingResult")
        Logger.i("Purchase update  with purchases $purchases")
        // Emitting is a suspend call, so it is moved off the callback into scope.
        scope.launch {
            when (billingResult.responseCode) {
                BillingClient.BillingResponseCode.OK -> {
                    if (purchases != null) {
                        _purchaseUpdates.emit(SuccessOrErrorResult.Success(purchases))
                    } else {
                        _purchaseUpdates.emit(
                            SuccessOrErrorResult.Error(
                                MegaException(
                                    code = MegaException.getGoogleIapCode(
                                        billingResult.responseCode
                                    ),
                                    rawMessage = StringValue.StringResource(
                                        R.string.error_iap_third_code,
                                        billingResult.responseCode.toString()
                                    )
                                )
                            )
                        )
                    }
                }

                else -> {
                    _purchaseUpdates.emit(
                        SuccessOrErrorResult.Error(
                            MegaException(
                                code = MegaException.getGoogleIapCode(billingResult.responseCode),
                                rawMessage = StringValue.StringResource(
                                    R.string.error_iap_third_code,
                                    billingResult.responseCode.toString()
                                )
                            )
                        )
                    )
                }
            }
        }
    }

    /**
     * Serialises setupBillingClient, so concurrent callers cannot each build and connect their own
     * client over the shared billingClient field.
     */
    private val setupBillingClientMutex = Mutex()

    /**
     * Returns true at once when the current client is CONNECTED. Otherwise it returns the result
     * of a fresh connection attempt. The context is used only when a new client is built.
     */
    suspend fun setupBillingClient(context: Context): Boolean = withContext(Dispatchers.IO) {
        setupBillingClientMutex.withLock {
            // A client is rebuilt whenever it is missing or not CONNECTED. The old client ends its
            // connection before the new one replaces it.
            if (!::billingClient.isInitialized || billingClient.connectionState != BillingClient.ConnectionState.CONNECTED) {
                if (::billingClient.isInitialized) billingClient.endConnection()
                billingClient = BillingClient.newBuilder(context)
                    .enablePendingPurchases(
                        PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()
                    )
                    .setListener(purchasesUpdatedListener) // Set the listener early
                    .build()

                val connectionResult = connectToBillingService()

                if (!connectionResult) {
                    // A failed connection ends the client and resets job and scope, so pending
                    // retries or emits from this attempt are cancelled.
                    cleanup()
                }

                connectionResult
            } else {
                true
            }
        }
    }

    /**
     * Single listener shared by all connection attempts. It holds the continuation of the attempt
     * that is currently waiting and settles it from the billing callbacks.
     */
    private val billingClientStateListener = object : BillingClientStateListener {

        // Written in connectToBillingService and read in the billing callbacks. @Volatile makes
        // the latest write visible to whichever thread runs those callbacks.
        @Volatile
        private var continuation: kotlinx.coroutines.CancellableContinuation<Boolean>? = null

        // Called after a successful resume. A later disconnect then finds no continuation and
        // triggers no retry.
        private fun clearContinuation() {
            continuation = null
        }

        fun setContinuation(continuation: CancellableContinuation<Boolean>) {
            this.continuation = continuation
        }

        // Retries only while a setup is still waiting. After a connection succeeded the
        // continuation is null, so a disconnect does nothing here. The next setupBillingClient
        // call sees a state other than CONNECTED and builds a new client.
        override fun onBillingServiceDisconnected() {
            Logger.d("onBillingServiceDisconnected")
            continuation?.let {
                handleRetry(it)
            }
        }

        override fun onBillingSetupFinished(billingResult: BillingResult) {
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                Logger.d("Billing client connected")
                // Resets the retry budget, so a later failed setup again gets the full MAX_RETRY
                // attempts.
                retryCount = 0
                continuation?.let {
                    it.resume(true)
                    clearContinuation()
                }
            } else {
                // A non-OK setup result goes to handleRetry with the waiting continuation. That
                // continuation stays set, because the retry will overwrite it with its own.
                continuation?.let {
                    handleRetry(it) // Retry setup after a failure
                }
            }
        }
    }

    /**
     * Stores the new continuation in the listener before startConnection, so the callback always
     * finds a continuation to resume. Suspends until onBillingSetupFinished or handleRetry settles
     * it.
     */
    private suspend fun connectToBillingService(): Boolean = withContext(Dispatchers.IO) {
        return@withContext suspendCancellableCoroutine { continuation ->
            billingClientStateListener.setContinuation(continuation)
            billingClient.startConnection(billingClientStateListener)
        }
    }

    /**
     * Retries are chained. The retry coroutine calls connectToBillingService, which installs a new
     * continuation. When that one settles, its value is passed on to the continuation given here.
     * The delay grows with the count: 1000 ms, then 2000 ms, then 3000 ms. Once retryCount reaches
     * 3, the next failure resumes with false at once.
     */
    private fun handleRetry(continuation: kotlinx.coroutines.CancellableContinuation<Boolean>) {
        if (retryCount < MAX_RETRY) {
            retryCount++
            val retryDelay = 1000L * retryCount
            scope.launch {
                delay(retryDelay)
                try {
                    val success = connectToBillingService()
                    continuation.resumeWithSuccess(success)
                } catch (e: Exception) {
                    // An exception from the retry, including cancellation of the scope, counts as
                    // a failed setup rather than leaving the caller suspended.
                    continuation.resumeWithSuccess(false)
                }
            }
        } else {
            continuation.resumeWithSuccess(false)
        }
    }

    /**
     * resume on a continuation that is already resumed throws, and a cancelled one must not be
     * resumed. isActive is false in both cases, so those calls are skipped.
     */
    private fun kotlinx.coroutines.CancellableContinuation<Boolean>.resumeWithSuccess(success: Boolean) {
        if (isActive) {
            this.resume(success)
        }
    }

    /**
     * Single-product lookup used by queryProduct. The isActive check drops the callback if the
     * caller was cancelled while it waited.
     */
    private suspend fun queryProductDetails(
        productId: String,
        productType: String,
    ): GoogleProductQueryResult = suspendCancellableCoroutine { continuation ->
        val productList = listOf(
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(productId)
                .setProductType(productType)
                .build()
        )

        val params = QueryProductDetailsParams.newBuilder()
            .setProductList(productList)
            .build()

        billingClient.queryProductDetailsAsync(params) { billingResult, productDetailsList ->
            if (continuation.isActive)
                continuation.resume(GoogleProductQueryResult(productDetailsList, billingResult))
        }
    }

    /**
     * Used when setup fails. It leaves billingClient initialized but disconnected, so the next
     * setup call rebuilds it.
     */
    private fun cleanup() {
        if (::billingClient.isInitialized) {
            billingClient.endConnection()
        }
        resetJobAndScope()
    }

    /**
     * Ensures a connected client, then consumes the given token and returns the raw BillingResult
     * without interpreting its code.
     */
    suspend fun consumePurchase(
        currentActivity: Activity,
        purchaseToken: String,
    ): BillingResult = withContext(Dispatchers.IO) {

        if (!setupBillingClient(currentActivity)) {
            throw MegaException(MegaException.IAP_CLIENT_SETUP_ERROR)
        }

        suspendCancellableCoroutine { continuation ->
            val consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchaseToken)
                .build()

            billingClient.consumeAsync(consumeParams) { billingResult, _ ->
                continuation.resume(billingResult)
            }
        }
    }

    private fun resetJobAndScope() {
        // Cancelling the old job stops its coroutines. The new Job and scope let later listener
        // emits and retries launch again.
        job.cancel()

        job = Job()

        scope = CoroutineScope(Dispatchers.Default + job)
    }

    /**
     * Opens the billing flow and then waits for the next value on purchaseUpdates. An Error from
     * the listener is thrown. On Success, the purchase is the first one whose products include the
     * requested product ID. It is null if none matches, and it is returned together with the
     * launch result.
     */
    suspend fun purchaseProduct(
        activity: Activity,
        productDetails: ProductDetails,
    ): GooglePurchaseResult = withContext(Dispatchers.IO) {

        if (!setupBillingClient(activity.applicationContext)) {
            throw MegaException(MegaException.IAP_CLIENT_SETUP_ERROR)
        }

        val billingFlowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(
                listOf(
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetails)
                        .build()
                )
            ).build()

        val result = billingClient.launchBillingFlow(activity, billingFlowParams)

        // A non-OK launch means no purchase update should be awaited, so it throws at once rather
        // than suspending on the flow.
        if (result.responseCode != BillingClient.BillingResponseCode.OK) {
            Logger.e("Purchase flow failed with ${result.responseCode}")
            throw MegaException(
                code = MegaException.getGoogleIapCode(result.responseCode), rawMessage =
                StringValue.StringResource(R.string.error_iap_third_code, result.responseCode.toString())
            )
        }

        // first() subscribes to the flow and returns the first value emitted after subscription,
        // then stops collecting.
        when(val updateResult = purchaseUpdates.first()){
            is SuccessOrErrorResult.Error -> {
                throw updateResult.error
            }
            is SuccessOrErrorResult.Success -> {
                return@withContext GooglePurchaseResult(
                    updateResult.data.find { it.products.contains(productDetails.productId) },
                    result
                )
            }
        }

    }

    /**
     * Queries every ID in productIds under one product type in a single request. The details list
     * and BillingResult are returned as they are, with no check of the response code.
     */
    suspend fun queryAvailableProducts(
        currentActivity: Activity,
        productIds: List<String>,
        productType: String,
    ): GoogleProductQueryResult = withContext(Dispatchers.IO) {
        // Ensure billing client is setup
        if (!setupBillingClient(currentActivity)) {
            throw MegaException(MegaException.IAP_CLIENT_SETUP_ERROR)
        }

        suspendCancellableCoroutine { continuation ->
            val params = QueryProductDetailsParams.newBuilder()
                .setProductList(productIds.map { productId ->
                    QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(productId)
                        .setProductType(productType)
                        .build()
                })
                .build()

            billingClient.queryProductDetailsAsync(params) { billingResult, productDetailsList ->
                continuation.resume(GoogleProductQueryResult(productDetailsList, billingResult))
            }
        }
    }

    /**
     * Asks for all INAPP purchases and keeps only those in the PENDING state. A non-OK response is
     * returned as a Result.Error rather than thrown.
     */
    suspend fun queryPendingPurchases(
        currentActivity: Activity,
    ): Result<List<Purchase>> = withContext(Dispatchers.IO) {

        // Ensure billing client is setup
        if (!setupBillingClient(currentActivity)) {
            return@withContext Result.Error(
                MegaException(MegaException.IAP_CLIENT_SETUP_ERROR)
            )
        }

        return@withContext suspendCancellableCoroutine<Result<List<Purchase>>> { continuation ->

            val params = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build()

            billingClient.queryPurchasesAsync(params) { billingResult, purchasesList ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    // Filter out pending purchases manually
                    val pendingPurchases =
                        purchasesList.filter { it.purchaseState == Purchase.PurchaseState.PENDING }
                    continuation.resume(Result.Success(pendingPurchases))
                } else {
                    continuation.resume(
                        Result.Error(
                            MegaException(
                                code = MegaException.getGoogleIapCode(billingResult.responseCode),
                                rawMessage = StringValue.StringResource(
                                    R.string.error_iap_third_code,
                                    billingResult.responseCode.toString()
                                )
                            )
                        )
                    )
                }
            }
        }
    }

    /**
     * Looks up a single INAPP product and returns the first entry of the details list. A non-OK
     * response gives an error mapped from the code. A null or empty list gives the error with code
     * 1018 and the text "Product not found".
     */
    suspend fun queryProduct(
        productId: String,
        currentActivity: Activity,
    ): Result<ProductDetails> = withContext(Dispatchers.IO) {

        // Ensure billing client is setup
        if (!setupBillingClient(currentActivity)) {
            return@withContext Result.Error(
                MegaException(MegaException.IAP_CLIENT_SETUP_ERROR)
            )
        }

        val productDetails = queryProductDetails(productId, BillingClient.ProductType.INAPP)

        if (productDetails.billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            return@withContext Result.Error(
                MegaException(
                    code = MegaException.getGoogleIapCode(productDetails.billingResult.responseCode),
                    rawMessage = StringValue.StringResource(
                        R.string.error_iap_third_code,
                        productDetails.billingResult.responseCode.toString()
                    )
                )
            )
        }

        return@withContext productDetails.productDetailsList?.firstOrNull()?.let {
            Result.Success(it)
        } ?: Result.Error(
            MegaException(
                code = 1018,
                rawMessage = StringValue.DynamicString("Product not found")
            )
        )
    }


    /**
     * Returns the first INAPP purchase that lists productId and is not acknowledged, with no check
     * of purchaseState. If there is none, the result is Success(null) rather than an error.
     */
    suspend fun queryUnconsumedPurchase(
        productId: String, currentActivity: Activity,
    ): Result<Purchase?> = withContext(Dispatchers.IO) {

        // Ensure billing client is setup
        if (!setupBillingClient(currentActivity)) {
            return@withContext Result.Error(
                MegaException(MegaException.IAP_CLIENT_SETUP_ERROR)
            )
        }

        return@withContext suspendCancellableCoroutine<Result<Purchase?>> { continuation ->

            val params = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build()

            billingClient.queryPurchasesAsync(params) { billingResult, purchasesList ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    // find stops at the first match. If several unacknowledged purchases hold the
                    // product, only the earliest one in purchasesList is returned.
                    val unconsumedPurchases = purchasesList.find {
                        it.products.contains(productId) && !it.isAcknowledged
                    }

                    continuation.resume(
                        Result.Success(unconsumedPurchases)
                    )
                } else {
                    continuation.resume(
                        Result.Error(
                            MegaException(
                                code = MegaException.getGoogleIapCode(billingResult.responseCode),
                                rawMessage = StringValue.StringResource(
                                    R.string.error_iap_third_code,
                                    billingResult.responseCode.toString()
                                )
                            )
                        )
                    )
                }
            }
        }
    }

    /**
     * Returns all INAPP purchases in the PURCHASED state, whether or not they are acknowledged. An
     * OK response with no such purchases gives Success with an empty list.
     */
    suspend fun queryUnconsumedPurchases(
        currentActivity: Activity,
    ): Result<List<Purchase>> = withContext(Dispatchers.IO) {

        // Ensure billing client is setup
        if (!setupBillingClient(currentActivity)) {
            return@withContext Result.Error(
                MegaException(MegaException.IAP_CLIENT_SETUP_ERROR)
            )
        }

        return@withContext suspendCancellableCoroutine<Result<List<Purchase>>> { continuation ->

            val params = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build()

            billingClient.queryPurchasesAsync(params) { billingResult, purchasesList ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    Logger.d("queryUnconsumedPurchases: $purchasesList")
                    // Filter out unconsumed purchases
                    val unconsumedPurchases =
                        purchasesList.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }

                    continuation.resume(
                        Result.Success(
                            data = unconsumedPurchases
                        )
                    )
                } else {
                    continuation.resume(
                        Result.Error(
                            MegaException(
                                code = MegaException.getGoogleIapCode(billingResult.responseCode),
                                rawMessage = StringValue.StringResource(
                                    R.string.error_iap_third_code,
                                    billingResult.responseCode.toString()
                                )
                            )
                        )
                    )
                }
            }
        }
    }
}
