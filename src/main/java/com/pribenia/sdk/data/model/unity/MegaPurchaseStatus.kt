/*
 * Pairs each purchase state with a numeric code and an action string; fromInt maps a code back to
 * its state.
 */
package com.pribenia.sdk.data.model.unity

enum class MegaPurchaseStatus(val status: Int,val action: String) {
    Create(1,"create"),
    Completed(2,"confirm"),
    Pending(3, "pending");

    companion object {
        fun fromInt(value: Int): MegaPurchaseStatus {
            return MegaPurchaseStatus.values().firstOrNull() {
                // Codes that match no entry, such as 0 or 4, fall back to Pending.
                it.status == value
            } ?: Pending
        }
    }
}
