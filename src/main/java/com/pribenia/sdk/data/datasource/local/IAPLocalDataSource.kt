/*
 * Keeps purchase responses in the shared SP store, at most one per product id, since saving
 * replaces any earlier response for the same id.
 */
package com.pribenia.sdk.data.datasource.local

import com.pribenia.sdk.SDKManager
import com.pribenia.sdk.data.model.unity.MegaPurchaseResponse

class IAPLocalDataSource {
    private val appSP: SP by lazy {
        SDKManager.sp
    }

    fun deleteMegaPurchaseResponse(productId: String) {
        appSP.deleteMegaPurchaseResponseByProductId(productId)
    }

    /**
     * Returns every stored response; a missing or unreadable list yields an empty one.
     */
    fun getMegaNotFinishPurchases(): List<MegaPurchaseResponse> {
        return appSP.getMegaPurchaseResponses()
    }

    fun getMegaPurchaseResponse(productId: String): MegaPurchaseResponse? {
        return appSP.findMegaPurchaseResponseByProductId(productId)
    }

    fun saveMegaPurchaseResponse(megaPurchaseResponse: MegaPurchaseResponse) {
        appSP.storeMegaPurchaseResponse(megaPurchaseResponse)
    }
}
