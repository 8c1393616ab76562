/*
 * Pairs an IapResult with the single purchase it reports, possibly null.
 */
package com.pribenia.sdk.data.model.iap.onestore

import com.gaa.sdk.iap.IapResult
import com.gaa.sdk.iap.PurchaseData

data class OneStorePurchaseResult(
    val purchase: PurchaseData?,
    val iapResult: IapResult
)
