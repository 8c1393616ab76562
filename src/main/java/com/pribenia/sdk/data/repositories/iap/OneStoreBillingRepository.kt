/*
 * Wraps the OneStore purchase client in one shared object that turns its callback APIs into
 * suspending calls, which return results or throw MegaException. Every public operation first
 * calls setupBillingClient. Under a mutex, that call signs the user in, builds a new
 * PurchaseClient and suspends until the connection listener reports setup, retrying with growing
 * delays when it fails. Query, consume and store-info calls each suspend on a single listener
 * callback and resume with its outcome. Purchase results arrive separately through the client's
 * update listener, which emits into a shared flow that purchaseProduct awaits after launching the
 * purchase screen.
 */
package com.pribenia.sdk.data.repositories.iap

import android.app.Activity
import com.gaa.sdk.auth.GaaSignInClient
import com.gaa.sdk.auth.OnAuthListener
import com.gaa.sdk.auth.SignInResult
import com.gaa.sdk.iap.ConsumeListener
import com.gaa.sdk.iap.ConsumeParams
import com.gaa.sdk.iap.IapResult
import com.gaa.sdk.iap.ProductDetail
import com.gaa.sdk.iap.ProductDetailsListener
import com.gaa.sdk.iap.ProductDetailsParams
import com.gaa.sdk.iap.PurchaseClient
import com.gaa.sdk.iap.PurchaseClientStateListener
import com.gaa.sdk.iap.PurchaseData
import com.gaa.sdk.iap.PurchaseFlowParams
import com.gaa.sdk.iap.PurchasesUpdatedListener
import com.gaa.sdk.iap.QueryPurchasesListener
import com.gaa.sdk.iap.StoreInfoListener
import com.pribenia.sdk.R
import com.pribenia.sdk.data.datasource.remote.Result
import com.pribenia.sdk.data.datasource.remote.SuccessOrErrorResult
import com.pribenia.sdk.data.model.iap.StoreChannel
import com.pribenia.sdk.data.model.iap.onestore.OneStoreProductQueryResult
import com.pribenia.sdk.data.model.iap.onestore.OneStorePurchaseResult
import com.pribenia.sdk.data.model.iap.onestore.OneStoreUpdateResult
import com.pribenia.sdk.exception.MegaException
import com.pribenia.sdk.exception.MegaException.Companion.getOneStoreIapCode
import com.pribenia.sdk.presentation.util.StringValue
import com.orhanobut.logger.Logger
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * OneStoreBillingRepository is responsible for handling in-app purchases (IAP)
 * through the OneStore platform. It wraps around OneStore's `PurchaseClient` and
 * provides a coroutine-based interface to manage billing operations.
 */
object OneStoreBillingRepository {
    /**
     * Shared by every connection attempt, including those started by separate setup calls; it goes
     * back to 0 only when a setup finishes successfully.
     */
    private var retryCount = 0
    /**
     * Caps the retries in one chain of attempts; with 3, the waits before the retries are 1000,
     * 2000 and 3000 ms.
     */
    private const val MAX_RETRY = 3

    /**
     * Assigned only inside setupBillingClient; the public operations use it only after that call
     * has returned true.
     */
    private lateinit var purchaseClient: PurchaseClient

    // Coroutine job and scope for async operations
    private var job: CompletableJob = Job()
    /**
     * Replaced together with job by resetJobAndScope, so any launch reads the current value at the
     * moment it runs.
     */
    private var scope: CoroutineScope = CoroutineScope(Dispatchers.Default + job)

    /**
     * No replay, so an update reaches only collectors already subscribed when it is emitted; the
     * one extra buffer slot lets emit return without waiting for a slow collector.
     */
    private val _purchaseUpdates =
        MutableSharedFlow<SuccessOrErrorResult<OneStoreUpdateResult>>(
            extraBufferCapacity = 1
        )
    /**
     * Read-only view that purchaseProduct collects its first value from.
     */
    private val purchaseUpdates = _purchaseUpdates.asSharedFlow()

    /**
     * Runs after a failed connection: it closes the client if one was built and then replaces the
     * job and scope, which cancels pending retry and emit coroutines.
     */
    private fun cleanup() {
        if (::purchaseClient.isInitialized) {
            purchaseClient.endConnection()
        }
        resetJobAndScope()
    }

    /**
     * Connects to OneStore's billing service. This is a suspending function that will
     * return once the connection has been established or if an error occurs during the connection process.
     */
    private suspend fun connectToBillingService(): Boolean {
        // The connection wait runs on the IO dispatcher even when the caller is on Main, as in
        // setupBillingClient.
        return withContext(Dispatchers.IO) {
            // The listener holds only one continuation, so each call replaces whichever wait was
            // stored before; the call stays suspended until onSetupFinished or a retry resumes it.
            suspendCancellableCoroutine { continuation ->
                purchaseClientStateListener.setContinuation(continuation)
                Logger.d("Connecting to purchaseClient")
                purchaseClient.startConnection(purchaseClientStateListener)
            }
        }
    }

    // Listener implementation that handles connection state changes from OneStore's billing client
    private val purchaseClientStateListener =
        object : PurchaseClientStateListener {
            // Continuation used for resuming the suspended coroutine
            @Volatile
            private var continuation: CancellableContinuation<Boolean>? = null

            // Called when the service is disconnected
            override fun onServiceDisconnected() {
                // Acts only while a connection wait is pending; after a successful setup the
                // continuation has been cleared, so a later disconnect is just logged.
                Logger.d("Billing client connected  onServiceDisconnected}")
                continuation?.let { cont ->
                    handleRetry(cont)
                }
            }

            // Called when the setup process finishes
            override fun onSetupFinished(iapResult: IapResult) {
                Logger.d("Billing client connected onSetupFinished iapResult: ${iapResult.responseCode}")
                Logger.d("Billing client connected onSetupFinished iapResult: ${iapResult.isSuccess}")
                if (iapResult.isSuccess) {
                    Logger.d("Billing client connected")
                    // A success ends the retry chain, so the next failure starts again from a 1000
                    // ms wait.
                    retryCount = 0 // Reset retry count on success
                    // Clearing the field after resuming stops a later callback from resuming the
                    // same continuation a second time.
                    continuation?.let { cont ->
                        cont.resume(true)
                        clearContinuation()
                    }
                } else {
                    // On a failed setup the continuation is kept, and handleRetry decides whether
                    // to try again or resume it with false.
                    continuation?.let { cont ->
                        handleRetry(cont)
                    }
                }
            }

            private fun clearContinuation() {
                continuation = null
            }

            // Sets the continuation to be used for handling async operations
            fun setContinuation(cont: CancellableContinuation<Boolean>) {
                continuation = cont
            }
        }

    // Handles the retry logic when a connection attempt fails
    private fun handleRetry(cont: CancellableContinuation<Boolean>) {
        // Example: on the first failure retryCount goes from 0 to 1 and the retry waits 1000 ms;
        // on the fourth consecutive failure retryCount is already 3, so the caller is resumed with
        // false.
        if (retryCount < MAX_RETRY) {
            retryCount++
            val retryDelay = retryCount * 1000L // Linearly growing delay between retries
            // The retry runs on the current scope, so cleanup or resetJobAndScope cancels it
            // before or during its delay.
            scope.launch {
                delay(retryDelay)
                try {
                    // The nested call stores a fresh continuation in the listener and suspends on
                    // it; its result is then passed on to the original caller's continuation.
                    val connected = connectToBillingService()
                    resumeIfActive(cont, connected)
                } catch (e: Exception) {
                    // A cancelled or failed retry still ends the original wait, reporting the
                    // connection as failed.
                    resumeIfActive(cont, false)
                }
            }
        } else {
            resumeIfActive(cont, false)
        }
    }

    /**
     * Both the listener and the retry path can reach one continuation; resuming one that has
     * already completed would throw, so completed or cancelled ones are skipped.
     */
    private fun resumeIfActive(
        cont: CancellableContinuation<Boolean>,
        connected: Boolean
    ) {
        if (cont.isActive) {
            cont.resume(connected)
        }
    }

    private fun resetJobAndScope() {
        // A cancelled Job cannot start new children, so a fresh job and scope are needed before
        // anything else is launched.
        job.cancel()
        job = Job()
        scope = CoroutineScope(Dispatchers.Default + job)
    }

    /**
     * Consumes a purchased product to make it available for repurchase.
     * @param productId The ID of the product to be consumed
     * @param currentActivity The current activity requesting the consumption
     * @return IapResult indicating the result of the consumption attempt
     */
    suspend fun consumePurchase(
        productId: String,
        currentActivity: Activity
    ): IapResult =
        withContext(Dispatchers.IO) {
            // The setup failure is thrown here, while queryUnconsumedPurchase returns it as a
            // Result.Error.
            if (!setupBillingClient(currentActivity)) throw MegaException(MegaException.IAP_CLIENT_SETUP_ERROR)
            // An error result and a missing purchase both become the same code 1018 "Product not
            // found" exception, so callers cannot tell them apart.
            val purchaseData =
                queryUnconsumedPurchase(productId, currentActivity)
                    .let { if (it is Result.Success) it.data else null }
                    ?: throw MegaException(1018, StringValue.DynamicString("Product not found"))
            // Proceed with consuming the purchase using purchaseData
            suspendCancellableCoroutine { continuation ->
                val consumeParams =
                    ConsumeParams
                        .newBuilder()
                        .setPurchaseData(purchaseData)
                        .build()
                // The caller gets the IapResult unchanged whether or not the consume succeeded,
                // and it must check isSuccess itself; the consumed purchase passed to the callback
                // is ignored.
                purchaseClient.consumeAsync(
                    consumeParams,
                    object : ConsumeListener {
                        override fun onConsumeResponse(
                            iapResult: IapResult,
                            consumedPurchase: PurchaseData?
                        ) {
                            continuation.resume(iapResult)
                        }
                    }
                )
            }
        }

    /**
     * Retrieves the current OneStore channel information.
     * @param currentActivity The current activity requesting the channel information
     * @return StoreChannel containing the store's region and status information
     */
    suspend fun getOneStoreChannel(currentActivity: Activity): StoreChannel =
        withContext(Dispatchers.IO) {
            // When setup fails, the result is a default global channel instead of an exception.
            if (!setupBillingClient(currentActivity)) return@withContext StoreChannel.OneStoreGlobal()
            suspendCancellableCoroutine<StoreChannel> { continuation ->
                purchaseClient.getStoreInfoAsync(
                    object : StoreInfoListener {
                        override fun onStoreInfoResponse(
                            iapResult: IapResult,
                            storeCode: String?
                        ) {
                            // On success the store code picks the subclass: exactly "MKT_ONE"
                            // gives OneStoreKorea, and any other code gives OneStoreGlobal with
                            // that code.
                            if (iapResult.isSuccess) {
                                continuation.resume(
                                    if (storeCode == "MKT_ONE") {
                                        StoreChannel.OneStoreKorea(storeCode!!)
                                    } else {
                                        StoreChannel.OneStoreGlobal(storeCode!!)
                                    }
                                )
                            } else {
                                // On failure the code falls back to "MKT_GLB" when absent, and -1
                                // is passed as the second argument.
                                continuation.resume(StoreChannel.OneStoreGlobal(storeCode ?: "MKT_GLB", -1))
                            }
                        }
                    }
                )
            }
        }

    /**
     * Initiates the purchase flow for a specific product.
     * @param activity The activity to launch the purchase flow from
     * @param productDetail The details of the product to be purchased
     * @return OneStorePurchaseResult containing the purchase details
     */
    suspend fun purchaseProduct(
        activity: Activity,
        productDetail: ProductDetail
    ): OneStorePurchaseResult =
        withContext(Dispatchers.IO) {
            // Setup runs before the purchase flow is built, so a missing sign-in or connection
            // ends the purchase with IAP_CLIENT_SETUP_ERROR.
            if (!setupBillingClient(activity)) throw MegaException(MegaException.IAP_CLIENT_SETUP_ERROR)
            val purchaseParams =
                PurchaseFlowParams
                    .newBuilder()
                    .setProductId(productDetail.productId)
                    .setProductType("inapp")
                    .setDeveloperPayload(productDetail.productId)
                    .build()
            // launchPurchaseFlow starts UI from the activity, so it is called on the main
            // dispatcher; it reports only whether the flow could start, not the purchase outcome.
            val responder =
                withContext(Dispatchers.Main) {
                    purchaseClient.launchPurchaseFlow(activity, purchaseParams)
                }
            // The exception carries a code mapped by getOneStoreIapCode and a message resource
            // holding the raw response code.
            if (!responder.isSuccess) {
                throw MegaException(
                    getOneStoreIapCode(responder.responseCode),
                    StringValue.StringResource(
                        R.string.error_iap_third_code,
                        responder.responseCode.toString()
                    )
                )
            }
            // Suspends until the update listener emits the next result; the product type is fixed
            // to "inapp" and the product ID is also sent as the developer payload.
            when (val purchase = purchaseUpdates.first()) {
                is SuccessOrErrorResult.Success ->
                    OneStorePurchaseResult(
                        purchase.data.purchase.firstOrNull { it.productId == productDetail.productId },
                        purchase.data.iapResult
                    )

                is SuccessOrErrorResult.Error ->
                    throw purchase.error
            }
        }

    /**
     * Queries available products from the OneStore catalog.
     * @param currentActivity The current activity requesting the query
     * @param productIds List of product identifiers to query
     * @param productType Type of products to query (e.g., "inapp")
     * @return OneStoreProductQueryResult containing the list of available products and query result
     * throws MegaException if the billing client cannot be set up
     */
    suspend fun queryAvailableProducts(
        currentActivity: Activity,
        productIds: List<String>,
        productType: String
    ): OneStoreProductQueryResult =
        withContext(Dispatchers.IO) {
            // Setup failure is thrown here, unlike the Result.Error returned by the purchase
            // queries below.
            if (!setupBillingClient(currentActivity)) throw MegaException(MegaException.IAP_CLIENT_SETUP_ERROR)
            suspendCancellableCoroutine { continuation ->
                val queryProductDetailsParams =
                    ProductDetailsParams
                        .newBuilder()
                        .setProductIdList(productIds)
                        .setProductType(productType)
                        .build()

                purchaseClient.queryProductDetailsAsync(
                    queryProductDetailsParams,
                    object : ProductDetailsListener {
                        override fun onProductDetailsResponse(
                            iapResult: IapResult,
                            productDetails: List<ProductDetail>?
                        ) {
                            // Resumes on every response, success or not, so the product list may
                            // be null and callers must check the bundled IapResult.
                            continuation.resume(OneStoreProductQueryResult(productDetails, iapResult))
                        }
                    }
                )
            }
        }

    /**
     * Queries for unconsumed purchases of a specific product.
     * @param productId The ID of the product to query
     * @param currentActivity The current activity requesting the query
     * @return Result holding the unconsumed purchase data if found, or null
     */
    suspend fun queryUnconsumedPurchase(
        productId: String,
        currentActivity: Activity
    ): Result<PurchaseData?> =
        withContext(Dispatchers.IO) {
            // A setup failure is returned as a value, letting consumePurchase treat it the same
            // way as a missing purchase.
            if (!setupBillingClient(currentActivity)) {
                return@withContext Result.Error(MegaException(MegaException.IAP_CLIENT_SETUP_ERROR))
            }
            suspendCoroutine<Result<PurchaseData?>> { continuation ->
                purchaseClient.queryPurchasesAsync(
                    "inapp",
                    object : QueryPurchasesListener {
                        override fun onPurchasesResponse(
                            iapResult: IapResult,
                            purchases: List<PurchaseData>?
                        ) {
                            if (iapResult.isSuccess) {
                                // Only the first purchase with a matching product ID is returned;
                                // Success(null) means the query worked but nothing matched.
                                val unconsumedPurchase: PurchaseData? =
                                    purchases!!.firstOrNull {
                                        it.productId == productId
                                    }
                                continuation.resume(Result.Success(unconsumedPurchase))
                            } else {
                                // A failed query keeps the same code mapping and raw-code message
                                // used by purchaseProduct.
                                continuation.resume(
                                    Result.Error(
                                        MegaException(
                                            getOneStoreIapCode(iapResult.responseCode),
                                            StringValue.StringResource(
                                                R.string.error_iap_third_code,
                                                iapResult.responseCode.toString()
                                            )
                                        )
                                    )
                                )
                            }
                        }
                    }
                )
            }
        }

    /**
     * Queries in-app purchases and keeps only those whose purchase state is 0 (purchased).
     */
    suspend fun queryUnconsumedPurchases(currentActivity: Activity): Result<List<PurchaseData>?> =
        withContext(Dispatchers.IO) {
            // Setup failure is returned as Result.Error, matching queryUnconsumedPurchase.
            if (!setupBillingClient(currentActivity)) {
                return@withContext Result.Error(MegaException(MegaException.IAP_CLIENT_SETUP_ERROR))
            }
            suspendCancellableCoroutine<Result<List<PurchaseData>?>> { continuation ->
                purchaseClient.queryPurchasesAsync(
                    "inapp",
                    object : QueryPurchasesListener {
                        override fun onPurchasesResponse(
                            iapResult: IapResult,
                            purchases: List<PurchaseData>?
                        ) {
                            if (iapResult.isSuccess) {
                                Logger.d("queryUnconsumedPurchases: $purchases")
                                // The result is the filtered list; an empty list means no purchase
                                // passed the filter.
                                continuation.resume(
                                    Result.Success(
                                        purchases!!
                                            .filter { it.purchaseState == 0 }
                                    )
                                )
                            } else {
                                continuation.resume(
                                    Result.Error(
                                        MegaException(
                                            getOneStoreIapCode(iapResult.responseCode),
                                            StringValue.StringResource(
                                                R.string.error_iap_third_code,
                                                iapResult.responseCode.toString()
                                            )
                                        )
                                    )
                                )
                            }
                        }
                    }
                )
            }
        }

    // Mutex to ensure thread-safe access to the billing client setup
    private val setupBillingClientMutex = Mutex()

    /**
     * Initializes the billing client with necessary configurations.
     * This method ensures thread-safe setup of the billing client.
     */
    suspend fun setupBillingClient(currentActivity: Activity): Boolean {
        // Runs on Main because the sign-in flow and the client builder take the activity; the
        // connection wait itself moves to IO.
        return withContext(Dispatchers.Main) {
            // The mutex is held through sign-in and connection, so concurrent callers wait, and
            // once the first caller has connected they can take the fast path below.
            setupBillingClientMutex.withLock {
                // Only connection state value 2 reuses the existing client; any other state signs
                // in again and builds a new client.
                if (::purchaseClient.isInitialized && purchaseClient.connectionState == 2) {
                    return@withLock true
                }
                // Sign-in runs on every call that does not take the fast path, not just the first
                // one.
                val signInResult = signIn(currentActivity)
                Logger.d("setupBillingClient signInResult: $signInResult")
                if (signInResult) {
                    // The client it replaces ends its connection first.
                    if (::purchaseClient.isInitialized) purchaseClient.endConnection()
                    // The new client reports purchases through purchasesUpdatedListener, which is
                    // the only source of purchaseProduct's result.
                    purchaseClient =
                        PurchaseClient
                            .newBuilder(currentActivity)
                            .setListener(purchasesUpdatedListener)
                            .setBase64PublicKey("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCH7fWRu+0Roy8hJ4afDMsTS4Jl14Bhrlk0wPL66NlJJ89tNt8UlqoTZ3LN01iuPGzmkrKvGxg99O5JEAD6O1pqkmjympTjWzV3IQeV/S/GwK2pP57yV8yRzdx2a5KkV4+DVvLguAt6Nkhj/O+8n51YnYgPTMXs4jjvAigNGTiUqQIDAQAB")
                            .build()
                    // This suspends through every retry, so a failing connection can keep the
                    // caller waiting for about 6 seconds of delays plus the connection attempts.
                    val connected = connectToBillingService()
                    // A failed connection tears down the client connection and the scope, so the
                    // next setup call starts over from sign-in.
                    if (!connected) {
                        cleanup()
                    }
                    return@withLock connected
                }
                // A failed sign-in returns false without touching the existing client.
                false
            }
        }
    }

    /**
     * Launches the OneStore sign-in flow on the calling thread and suspends until its listener
     * answers; setupBillingClient calls it on Main.
     */
    suspend fun signIn(currentActivity: Activity): Boolean {
        return suspendCancellableCoroutine { continuation ->
            val authClient: GaaSignInClient = GaaSignInClient.getClient(currentActivity)
            authClient.launchSignInFlow(
                currentActivity,
                object : OnAuthListener {
                    override fun onResponse(signInResult: SignInResult) {
                        Logger.d("signIn signInResult: ${signInResult.isSuccessful}")
                        // Only the success flag is passed on; any other detail in the sign-in
                        // result is logged away or dropped.
                        continuation.resume(signInResult.isSuccessful)
                    }
                }
            )
        }
    }

    // Listener for purchase updates from OneStore
    private val purchasesUpdatedListener =
        PurchasesUpdatedListener { iapResult, list ->
            Logger.i("Purchase update  with billingResult $iapResult")
            Logger.i("Purchase update  with purchases $list")
            // The callback itself cannot suspend, so the emit runs in a coroutine on the current
            // scope; after cleanup, the replacement scope is the one used.
            scope.launch {
                // A success code with a null list is reported as an error, so collectors never
                // receive a null purchase list.
                if (iapResult.isSuccess && list != null) {
                    _purchaseUpdates.emit(SuccessOrErrorResult.Success(OneStoreUpdateResult(list, iapResult)))
                } else {
                    // Failures reach purchaseProduct as an Error value, which it rethrows.
                    _purchaseUpdates.emit(
                        SuccessOrErrorResult.Error(
                            MegaException(
                                getOneStoreIapCode(iapResult.responseCode),
                                StringValue.StringResource(
                                    R.string.error_iap_third_code,
                                    iapResult.responseCode.toString()
                                )
                            )
                        )
                    )
                }
            }
        }
}
