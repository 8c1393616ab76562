// Stand-in for Google Play Billing's BillingClient (com.android.billingclient:billing 7.x). The library
// is served, but the Play Store service it talks to is not on these machines, so the called members
// stand in: products come from com.pribenia.stub.StoreCatalogue; the purchase flow answers USER_CANCELED
// (unpaid) unless a test set nextPurchaseState; a paid or pending purchase stays owned until consumed,
// a consumed one is gone. Response codes carry the library's values. Callbacks arrive on the main thread.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import com.pribenia.stub.StoreCatalogue
import com.pribenia.stub.afterPurchaseScreen
import com.pribenia.stub.onMain
import java.util.UUID

class BillingClient private constructor(private val listener: PurchasesUpdatedListener?) {

    var connectionState: Int = ConnectionState.DISCONNECTED
        private set

    object ConnectionState {
        const val DISCONNECTED = 0
        const val CONNECTING = 1
        const val CONNECTED = 2
        const val CLOSED = 3
    }

    object BillingResponseCode {
        const val SERVICE_TIMEOUT = -3
        const val SERVICE_DISCONNECTED = -1
        const val OK = 0
        const val USER_CANCELED = 1
        const val SERVICE_UNAVAILABLE = 2
        const val BILLING_UNAVAILABLE = 3
        const val ITEM_UNAVAILABLE = 4
        const val DEVELOPER_ERROR = 5
        const val ITEM_ALREADY_OWNED = 7
        const val ITEM_NOT_OWNED = 8
        const val NETWORK_ERROR = 12
    }

    object ProductType {
        const val INAPP = "inapp"
    }

    class Builder internal constructor() {
        private var listener: PurchasesUpdatedListener? = null
        fun enablePendingPurchases(params: PendingPurchasesParams): Builder = this
        fun setListener(listener: PurchasesUpdatedListener): Builder = apply { this.listener = listener }
        /**
         * This build accepts a missing listener and a missing enablePendingPurchases call; the
         * library's build throws IllegalArgumentException in both cases.
         */
        fun build(): BillingClient = BillingClient(listener)
    }

    fun startConnection(listener: BillingClientStateListener) {
        connectionState = ConnectionState.CONNECTING
        onMain {
            connectionState = ConnectionState.CONNECTED
            listener.onBillingSetupFinished(BillingResult(BillingResponseCode.OK))
        }
    }

    fun endConnection() {
        connectionState = ConnectionState.CLOSED
    }

    fun queryProductDetailsAsync(params: QueryProductDetailsParams, listener: ProductDetailsResponseListener) {
        val details = StoreCatalogue.find(params.productList.map { it.productId }).map {
            ProductDetails(it.id, it.name, it.description, ProductDetails.OneTimePurchaseOfferDetails(it.priceMicros, it.currency))
        }
        onMain { listener.onProductDetailsResponse(BillingResult(BillingResponseCode.OK), details) }
    }

    // Shows the purchase screen (answers OK), then tells the outcome through the PurchasesUpdatedListener.
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        val productId = params.productDetailsParamsList.first().productDetails.productId
        if (synchronized(owned) { owned.any { productId in it.products } }) {
            return BillingResult(BillingResponseCode.ITEM_ALREADY_OWNED)
        }
        val state = nextPurchaseState
        nextPurchaseState = null
        afterPurchaseScreen {
            if (state == null) {
                listener?.onPurchasesUpdated(BillingResult(BillingResponseCode.USER_CANCELED), null)
            } else {
                val purchase = Purchase(listOf(productId), UUID.randomUUID().toString(), "GPA.${UUID.randomUUID()}", state)
                synchronized(owned) { owned.add(purchase) }
                listener?.onPurchasesUpdated(BillingResult(BillingResponseCode.OK), listOf(purchase))
            }
        }
        return BillingResult(BillingResponseCode.OK)
    }

    fun queryPurchasesAsync(params: QueryPurchasesParams, listener: PurchasesResponseListener) {
        // The params' product type is not read, so every owned purchase is answered; the library
        // answers only purchases of the type asked for.
        val purchases = synchronized(owned) { owned.toList() }
        onMain { listener.onQueryPurchasesResponse(BillingResult(BillingResponseCode.OK), purchases) }
    }

    fun consumeAsync(params: ConsumeParams, listener: ConsumeResponseListener) {
        val consumed = synchronized(owned) { owned.removeAll { it.purchaseToken == params.purchaseToken } }
        val code = if (consumed) BillingResponseCode.OK else BillingResponseCode.ITEM_NOT_OWNED
        onMain { listener.onConsumeResponse(BillingResult(code), params.purchaseToken) }
    }

    companion object {
        private val owned = mutableListOf<Purchase>()

        // Set by a test only: the state (Purchase.PurchaseState) of the next purchase; null answers USER_CANCELED.
        @JvmStatic
        var nextPurchaseState: Int? = null

        @JvmStatic
        fun newBuilder(context: Context): Builder = Builder()
    }
}

interface BillingClientStateListener {
    fun onBillingSetupFinished(billingResult: BillingResult)
    fun onBillingServiceDisconnected()
}

fun interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?)
}

fun interface ProductDetailsResponseListener {
    fun onProductDetailsResponse(billingResult: BillingResult, productDetailsList: List<ProductDetails>)
}

fun interface PurchasesResponseListener {
    fun onQueryPurchasesResponse(billingResult: BillingResult, purchases: List<Purchase>)
}

fun interface ConsumeResponseListener {
    fun onConsumeResponse(billingResult: BillingResult, purchaseToken: String)
}
