/*
 * Wraps the product listings from either store into one serializable response. Each entry goes
 * through the matching MegaProduct factory, and the input order is kept.
 */
package com.pribenia.sdk.data.model.unity

import com.android.billingclient.api.ProductDetails
import com.gaa.sdk.iap.ProductDetail
import kotlinx.serialization.Serializable

@Serializable
data class MegaProductInfosResponse(
    val products: Array<MegaProduct>,
) {
    companion object {
        fun createFromGoogleProductDetails(productDetails: List<ProductDetails>): MegaProductInfosResponse {
            // An empty input list gives an empty products array.
            return MegaProductInfosResponse(
                products = productDetails.map { MegaProduct.createFromGoogleProductDetails(it) }
                    .toTypedArray()
            )
        }

        fun createFromOneStoreProductDetails(productDetails: List<ProductDetail>): MegaProductInfosResponse {
            return MegaProductInfosResponse(
                products = productDetails.map { MegaProduct.createFromOneStoreProductDetails(it) }
                    .toTypedArray()
            )
        }
    }
}
