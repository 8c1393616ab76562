/*
 * Serializable request body of a game order, product and transaction ID, all required.
 */
package com.pribenia.sdk.data.model.api.request

import kotlinx.serialization.Serializable

@Serializable
data class ConfirmOrderRequest(
    val game_order_id: String,
    val product_id: String,
    val transaction_id: String
)
