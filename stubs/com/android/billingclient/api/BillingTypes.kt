// Stand-in for Google Play Billing's result and data types (com.android.billingclient:billing 7.x):
// BillingResult, Purchase, ProductDetails, with the members the SDK reads. See BillingClient.kt.
package com.android.billingclient.api

data class BillingResult(val responseCode: Int)

data class Purchase(
    val products: List<String>,
    val purchaseToken: String,
    val orderId: String?,
    val purchaseState: Int,
    val isAcknowledged: Boolean = false,
) {
    /**
     * The library also has UNSPECIFIED_STATE, 0, which is left out here.
     */
    object PurchaseState {
        const val PURCHASED = 1
        const val PENDING = 2
    }
}

data class ProductDetails(
    val productId: String,
    val title: String,
    val description: String,
    val oneTimePurchaseOfferDetails: OneTimePurchaseOfferDetails?,
) {
    data class OneTimePurchaseOfferDetails(val priceAmountMicros: Long, val priceCurrencyCode: String)
}
