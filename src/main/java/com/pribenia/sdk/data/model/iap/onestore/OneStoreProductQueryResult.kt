package com.pribenia.sdk.data.model.iap.onestore

import com.gaa.sdk.iap.IapResult
import com.gaa.sdk.iap.ProductDetail

/**
 * The list may be null, so check it.
 */
data class OneStoreProductQueryResult(
    val productDetailsList: List<ProductDetail>?,
    val billingResult: IapResult
)
