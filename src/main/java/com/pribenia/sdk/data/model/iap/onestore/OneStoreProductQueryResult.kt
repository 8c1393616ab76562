package com.pribenia.sdk.data.model.iap.onestore

import com.gaa.sdk.iap.IapResult
import com.gaa.sdk.iap.ProductDetail

/**
 * Both the list and its entries may be null, so check each.
 */
data class OneStoreProductQueryResult(
    val productDetailsList: List<ProductDetail?>?,
    val billingResult: IapResult
)
