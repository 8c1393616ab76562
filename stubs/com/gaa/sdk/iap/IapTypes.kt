// Stand-in for OneStore's in-app purchase result, data and parameter types (com.gaa.sdk.iap in sdk-iap
// v21, not served on these machines): IapResult, ProductDetail, PurchaseData and the params builders,
// with the members the SDK calls. See PurchaseClient.kt.
package com.gaa.sdk.iap

data class IapResult(val responseCode: Int) {
    val isSuccess: Boolean get() = responseCode == 0
}

data class ProductDetail(
    val productId: String,
    val title: String,
    val priceAmountMicros: String?,
    val priceCurrencyCode: String?,
)

data class PurchaseData(
    val productId: String,
    val purchaseToken: String?,
    val orderId: String?,
    val purchaseState: Int,
)

class ProductDetailsParams private constructor(val productIdList: List<String>) {
    class Builder internal constructor() {
        private var productIdList: List<String> = emptyList()
        fun setProductIdList(productIdList: List<String>): Builder = apply { this.productIdList = productIdList }
        fun setProductType(productType: String): Builder = this
        fun build(): ProductDetailsParams = ProductDetailsParams(productIdList)
    }

    companion object { fun newBuilder() = Builder() }
}

class PurchaseFlowParams private constructor(val productId: String) {
    class Builder internal constructor() {
        private var productId = ""
        fun setProductId(productId: String): Builder = apply { this.productId = productId }
        fun setProductType(productType: String): Builder = this
        /**
         * The payload is dropped, so the PurchaseData this stub answers never carries it, whereas
         * OneStore hands it back with the purchase.
         */
        fun setDeveloperPayload(developerPayload: String): Builder = this
        fun build(): PurchaseFlowParams = PurchaseFlowParams(productId)
    }

    companion object { fun newBuilder() = Builder() }
}

class ConsumeParams private constructor(val purchaseData: PurchaseData) {
    class Builder internal constructor() {
        private var purchaseData: PurchaseData? = null
        fun setPurchaseData(purchaseData: PurchaseData): Builder = apply { this.purchaseData = purchaseData }
        fun build(): ConsumeParams = ConsumeParams(purchaseData!!)
    }

    companion object { fun newBuilder() = Builder() }
}
