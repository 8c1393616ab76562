/*
 * Pairs a Google Play billing result with the purchase it yielded, possibly null.
 */
package com.pribenia.sdk.data.model.iap.google

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase

data class GooglePurchaseResult(
    val purchase: Purchase?,
    val billingResult: BillingResult
)
