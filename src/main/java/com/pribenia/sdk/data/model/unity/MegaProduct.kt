/*
 * Turns product listings from Google Play Billing (ProductDetails) and the gaa iap library
 * (ProductDetail) into one serializable record with a shared shape. Each factory reads the price
 * in micro-units, divides it by one million and formats it with two decimals. When a price or
 * currency is missing, it falls back to zero or "unknown".
 */
package com.pribenia.sdk.data.model.unity

import com.android.billingclient.api.ProductDetails
import com.gaa.sdk.iap.ProductDetail
import java.util.Locale
import kotlinx.serialization.Serializable

@Serializable
data class MegaProduct(
    val productId: String,
    val name: String,
    val description: String,
    val priceCurrencyCode: String,
    val formattedPrice: String
) {
    companion object {
        // Convert GPS product details to our standard
        fun createFromGoogleProductDetails(productDetails: ProductDetails): MegaProduct {
            // Only the one-time purchase offer is read, so a product without one gets "0.00".
            // Locale.US keeps the decimal point as a dot, so 1990000 micros becomes 1.99 and then
            // "1.99".
            val formattedPrice = String.format(
                Locale.US,
                "%.2f",
                (productDetails.oneTimePurchaseOfferDetails?.priceAmountMicros ?: 0) / 1e6
            )

            return MegaProduct(
                productId = productDetails.productId,
                name = productDetails.title,
                description = productDetails.description,
                priceCurrencyCode = productDetails.oneTimePurchaseOfferDetails?.priceCurrencyCode ?: "unknown",
                formattedPrice = formattedPrice
            )
        }

        // Convert OneStore product details to our standard
        fun createFromOneStoreProductDetails(productDetails: ProductDetail): MegaProduct {
            // The micro price arrives as text, so a null or non-numeric value parses to 0 and
            // gives "0.00".
            val formattedPrice = String.format(
                Locale.US,
                "%.2f",
                (productDetails.priceAmountMicros?.toLongOrNull() ?: 0) / 1e6
            )

            // No description is read from this source, so it is always empty.
            return MegaProduct(
                productId = productDetails.productId,
                name = productDetails.title,
                description = "",
                priceCurrencyCode = productDetails.priceCurrencyCode ?: "unknown",
                formattedPrice = formattedPrice
            )
        }
    }
}
