/*
 * Builds the serializable purchase record from a newly created order, a Google Play Purchase or a
 * ONE store PurchaseData. Every factory sets platform to "Android" and maps the store state to a
 * MegaPurchaseStatus code, and none of them sets orderJson.
 */
package com.pribenia.sdk.data.model.unity

import com.android.billingclient.api.Purchase
import com.gaa.sdk.iap.PurchaseData
import com.pribenia.sdk.data.model.iap.StoreChannel
import kotlinx.serialization.Serializable

/**
 * status stores the Int code of a MegaPurchaseStatus, and orderJson falls back to an empty string
 * when omitted.
 */
@Serializable
data class MegaPurchaseResponse(
    val gameOrderId: String,
    val transactionId: String,
    val platform: String,
    val productId: String,
    val transactionToken: String,
    val orderJson: String = "",
    val status: Int,
    val channel: String
) {
    companion object {
        /**
         * Use this for an order with no store transaction yet: transactionId and transactionToken
         * are empty strings, and the status passes through unchanged.
         */
        fun createMegaPurchaseResponseByCreate(
            productId: String,
            gameOrderId: String,
            status: MegaPurchaseStatus,
            channel: String
        ): MegaPurchaseResponse {
            return MegaPurchaseResponse(
                gameOrderId = gameOrderId,
                transactionId = "",
                platform = "Android",
                productId = productId,
                transactionToken = "",
                status = status.status,
                channel = channel
            )
        }

        /**
         * purchase.purchaseToken must be non-null, or the !! below throws. A null orderId becomes
         * an empty transactionId.
         */
        fun createMegaPurchaseResponseByGooglePurchase(
            purchase: Purchase,
            productId: String,
            gameOrderId: String
        ): MegaPurchaseResponse {
            return MegaPurchaseResponse(
                gameOrderId = gameOrderId,
                transactionId = purchase.orderId ?: "",
                platform = "Android",
                productId = productId,
                transactionToken = purchase.purchaseToken!!,
                // Google Play reports a finished purchase with state 1
                status = if (purchase.purchaseState == 1) MegaPurchaseStatus.Completed.status else MegaPurchaseStatus.Pending.status,
                channel = StoreChannel.GooglePlay().name
            )
        }

        /**
         * The caller supplies the channel here, and any purchase state other than 0, such as 1,
         * maps to Pending.
         */
        fun createMegaPurchaseResponseByOneStorePurchase(
            purchase: PurchaseData,
            productId: String,
            gameOrderId: String,
            channel: String
        ): MegaPurchaseResponse {
            return MegaPurchaseResponse(
                gameOrderId = gameOrderId,
                transactionId = purchase.orderId ?: "",
                platform = "Android",
                productId = productId,
                transactionToken = purchase.purchaseToken!!,
                // ONE store reports a finished purchase with state 0
                status = if (purchase.purchaseState == 0) MegaPurchaseStatus.Completed.status else MegaPurchaseStatus.Pending.status,
                channel = channel
            )
        }
    }
}
