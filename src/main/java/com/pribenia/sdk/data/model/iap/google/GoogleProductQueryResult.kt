/*
 * Pairs a Google Play product query's billing result with its details list, which may be null.
 */
package com.pribenia.sdk.data.model.iap.google

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails

data class GoogleProductQueryResult(
    val productDetailsList: List<ProductDetails>?,
    val billingResult: BillingResult
)
