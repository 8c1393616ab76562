/*
 * Serializable wrapper that carries several MegaPurchaseResponse records as one array.
 */
package com.pribenia.sdk.data.model.unity

import kotlinx.serialization.Serializable

@Serializable
data class MegaPurchaseListResponse(
    val purchases: Array<MegaPurchaseResponse>
)
