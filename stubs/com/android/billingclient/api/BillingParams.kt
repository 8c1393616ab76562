// Stand-in for Google Play Billing's parameter builders (com.android.billingclient:billing 7.x):
// PendingPurchasesParams, QueryProductDetailsParams, BillingFlowParams, QueryPurchasesParams,
// ConsumeParams, holding what the SDK sets. See BillingClient.kt.
package com.android.billingclient.api

class PendingPurchasesParams private constructor() {
    class Builder internal constructor() {
        fun enableOneTimeProducts(): Builder = this
        fun build(): PendingPurchasesParams = PendingPurchasesParams()
    }

    companion object { fun newBuilder() = Builder() }
}

class QueryProductDetailsParams private constructor(val productList: List<Product>) {
    class Product private constructor(val productId: String) {
        class Builder internal constructor() {
            private var productId = ""
            fun setProductId(productId: String): Builder = apply { this.productId = productId }
            /**
             * The product type is dropped here; the library keeps it on the product, and its build
             * throws when no type was set.
             */
            fun setProductType(productType: String): Builder = this
            fun build(): Product = Product(productId)
        }

        companion object { fun newBuilder() = Builder() }
    }

    class Builder internal constructor() {
        private var productList: List<Product> = emptyList()
        fun setProductList(productList: List<Product>): Builder = apply { this.productList = productList }
        fun build(): QueryProductDetailsParams = QueryProductDetailsParams(productList)
    }

    companion object { fun newBuilder() = Builder() }
}

class BillingFlowParams private constructor(val productDetailsParamsList: List<ProductDetailsParams>) {
    class ProductDetailsParams private constructor(val productDetails: ProductDetails) {
        class Builder internal constructor() {
            private var productDetails: ProductDetails? = null
            fun setProductDetails(productDetails: ProductDetails): Builder = apply { this.productDetails = productDetails }
            fun build(): ProductDetailsParams = ProductDetailsParams(productDetails!!)
        }

        companion object { fun newBuilder() = Builder() }
    }

    class Builder internal constructor() {
        private var list: List<ProductDetailsParams> = emptyList()
        fun setProductDetailsParamsList(list: List<ProductDetailsParams>): Builder = apply { this.list = list }
        fun build(): BillingFlowParams = BillingFlowParams(list)
    }

    companion object { fun newBuilder() = Builder() }
}

class QueryPurchasesParams private constructor() {
    class Builder internal constructor() {
        /**
         * The type is ignored, which is why the stub client answers every owned purchase whatever
         * type was asked for.
         */
        fun setProductType(productType: String): Builder = this
        fun build(): QueryPurchasesParams = QueryPurchasesParams()
    }

    companion object { fun newBuilder() = Builder() }
}

class ConsumeParams private constructor(val purchaseToken: String) {
    class Builder internal constructor() {
        private var purchaseToken = ""
        fun setPurchaseToken(purchaseToken: String): Builder = apply { this.purchaseToken = purchaseToken }
        /**
         * An unset token builds here with an empty string; the library's build throws
         * IllegalArgumentException when no purchase token was set.
         */
        fun build(): ConsumeParams = ConsumeParams(purchaseToken)
    }

    companion object { fun newBuilder() = Builder() }
}
