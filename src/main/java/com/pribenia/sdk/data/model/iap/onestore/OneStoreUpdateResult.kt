/*
 * Pairs an IapResult with a non-null, possibly empty, list of purchases.
 */
package com.pribenia.sdk.data.model.iap.onestore

import com.gaa.sdk.iap.IapResult
import com.gaa.sdk.iap.PurchaseData

data class OneStoreUpdateResult(
    val purchase: List<PurchaseData>,
    val iapResult: IapResult
)
