/*
 * Lists the store channels, each carrying a default name string and numeric code that it passes up
 * to the sealed base class.
 */
package com.pribenia.sdk.data.model.iap

sealed class StoreChannel(open val name: String, open val code: Int) {
    /**
     * Callers can override these defaults, and data class equality compares both name and code.
     */
    data class GooglePlay(
        override val name: String = "MKT_GOOGLE",
        override val code: Int = 2,
    ) : StoreChannel(name, code)

    data class OneStoreKorea(
        override val name: String = "MKT_ONE",
        override val code: Int = 3
    ) : StoreChannel(name, code)

    data class OneStoreGlobal(
        override val name: String = "MKT_GLB",
        override val code: Int = 4,
    ) : StoreChannel(name, code)
}
