/*
 * Carries order-creation fields for kotlinx serialization; property names become the serialized
 * keys as written.
 */
package com.pribenia.sdk.data.model.api.request

import kotlinx.serialization.Serializable

@Serializable
data class CreateOrderRequest(
    val game_order_id: String,
    val product_id: String,
    val transaction_id: String,
    val app_uid: String,
    val action: String,
    val channel: String = "",
    val metadata: String = ""
)
