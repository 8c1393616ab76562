// Stand-in for OneStore's in-app purchase client (com.gaa.sdk.iap.PurchaseClient in sdk-iap v21), which
// is not served on these machines. Called members only: products come from
// com.pribenia.stub.StoreCatalogue; the purchase flow answers USER_CANCELED (unpaid) unless a test set
// nextPurchaseState; a bought purchase stays owned until consumed, a consumed one is gone; the store info
// answers the storeCode that the example or a test gives (none given: the lookup fails). The license key
// handed to the builder is kept as given. Callbacks arrive on the main thread.
package com.gaa.sdk.iap

import android.app.Activity
import android.content.Context
import com.pribenia.stub.StoreCatalogue
import com.pribenia.stub.afterPurchaseScreen
import com.pribenia.stub.onMain
import java.util.UUID

class PurchaseClient private constructor(private val listener: PurchasesUpdatedListener?) {

    // 0 disconnected, 1 connecting, 2 connected, 3 closed
    var connectionState: Int = 0
        private set

    class Builder internal constructor() {
        private var listener: PurchasesUpdatedListener? = null
        private var base64PublicKey: String? = null
        fun setListener(listener: PurchasesUpdatedListener): Builder = apply { this.listener = listener }
        fun setBase64PublicKey(base64PublicKey: String): Builder = apply { this.base64PublicKey = base64PublicKey }
        /**
         * The public key is held by the builder but never passed to the client, so no purchase
         * signature is ever checked, as the library does with that key.
         */
        fun build(): PurchaseClient = PurchaseClient(listener)
    }

    fun startConnection(listener: PurchaseClientStateListener) {
        connectionState = 1
        onMain {
            connectionState = 2
            listener.onSetupFinished(IapResult(RESULT_OK))
        }
    }

    fun endConnection() {
        connectionState = 3
    }

    fun queryProductDetailsAsync(params: ProductDetailsParams, listener: ProductDetailsListener) {
        val details = StoreCatalogue.find(params.productIdList).map {
            ProductDetail(it.id, it.name, it.priceMicros.toString(), it.currency)
        }
        onMain { listener.onProductDetailsResponse(IapResult(RESULT_OK), details) }
    }

    // Starts the purchase screen (answers OK), then tells the outcome through the PurchasesUpdatedListener.
    fun launchPurchaseFlow(activity: Activity, params: PurchaseFlowParams): IapResult {
        if (synchronized(owned) { owned.any { it.productId == params.productId } }) {
            return IapResult(RESULT_ITEM_ALREADY_OWNED)
        }
        val state = nextPurchaseState
        nextPurchaseState = null
        afterPurchaseScreen {
            if (state == null) {
                listener?.onPurchasesUpdated(IapResult(RESULT_USER_CANCELED), null)
            } else {
                val purchase = PurchaseData(params.productId, UUID.randomUUID().toString(), "ONE-${UUID.randomUUID()}", state)
                synchronized(owned) { owned.add(purchase) }
                listener?.onPurchasesUpdated(IapResult(RESULT_OK), listOf(purchase))
            }
        }
        return IapResult(RESULT_OK)
    }

    fun queryPurchasesAsync(productType: String, listener: QueryPurchasesListener) {
        // The productType is not read, so every owned purchase is answered; the library answers
        // only purchases of the type asked for.
        val purchases = synchronized(owned) { owned.toList() }
        onMain { listener.onPurchasesResponse(IapResult(RESULT_OK), purchases) }
    }

    fun consumeAsync(params: ConsumeParams, listener: ConsumeListener) {
        val consumed = synchronized(owned) { owned.removeAll { it.purchaseToken == params.purchaseData.purchaseToken } }
        onMain {
            if (consumed) listener.onConsumeResponse(IapResult(RESULT_OK), params.purchaseData)
            else listener.onConsumeResponse(IapResult(RESULT_ITEM_NOT_OWNED), null)
        }
    }

    fun getStoreInfoAsync(listener: StoreInfoListener) {
        val code = storeCode
        onMain {
            if (code != null) listener.onStoreInfoResponse(IapResult(RESULT_OK), code)
            else listener.onStoreInfoResponse(IapResult(RESULT_ERROR), null)
        }
    }

    companion object {
        private const val RESULT_OK = 0
        private const val RESULT_USER_CANCELED = 1
        private const val RESULT_ERROR = 6
        private const val RESULT_ITEM_ALREADY_OWNED = 7
        private const val RESULT_ITEM_NOT_OWNED = 8

        private val owned = mutableListOf<PurchaseData>()

        // Set by a test only: the purchaseState of the next purchase (0 purchased); null answers USER_CANCELED.
        @JvmStatic
        var nextPurchaseState: Int? = null

        // Given by the example or a test: the store code the store info answers ("MKT_ONE" is ONE store Korea).
        @JvmStatic
        var storeCode: String? = null

        @JvmStatic
        fun newBuilder(context: Context): Builder = Builder()
    }
}

interface PurchaseClientStateListener {
    fun onSetupFinished(iapResult: IapResult)
    fun onServiceDisconnected()
}

fun interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(iapResult: IapResult, purchases: List<PurchaseData>?)
}

interface ProductDetailsListener {
    fun onProductDetailsResponse(iapResult: IapResult, productDetails: List<ProductDetail>?)
}

interface QueryPurchasesListener {
    fun onPurchasesResponse(iapResult: IapResult, purchases: List<PurchaseData>?)
}

interface ConsumeListener {
    fun onConsumeResponse(iapResult: IapResult, purchaseData: PurchaseData?)
}

interface StoreInfoListener {
    fun onStoreInfoResponse(iapResult: IapResult, storeCode: String?)
}
