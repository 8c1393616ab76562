// Stand-in for the stores' product list: the in-app products a game sets up in the Google Play
// Console and in OneStore's developer center. Both store stand-ins (com.android.billingclient.api,
// com.gaa.sdk.iap) answer product queries from this one list: a query answers the asked ids it holds.
// Both answer their callbacks on the main thread, the purchase screen's outcome after half a second.
package com.pribenia.stub

import android.os.Handler
import android.os.Looper
import java.math.BigDecimal
import kotlin.concurrent.thread

/**
 * find returns listed products in the order of the asked ids, skipping unknown ones;
 * afterPurchaseScreen posts its block to the main looper from a daemon thread.
 */
object StoreCatalogue {
    class Product(val id: String, val name: String, val description: String, val price: String, val currency: String) {
        val priceMicros: Long get() = BigDecimal(price).movePointRight(6).toLong()
    }

    val products = listOf(
        Product("gem_60", "60 Gems", "A handful of gems", "0.99", "USD"),
        Product("gem_330", "330 Gems", "A pouch of gems", "4.99", "USD"),
        Product("gem_680", "680 Gems", "A bag of gems", "9.99", "USD"),
        Product("gem_1280", "1280 Gems", "A chest of gems", "19.99", "USD"),
        Product("gem_3280", "3280 Gems", "A vault of gems", "49.99", "USD"),
        Product("starter_pack", "Starter Pack", "Gems and a hero for new players", "2.99", "USD"),
    )

    fun find(ids: List<String>): List<Product> = ids.mapNotNull { id -> products.firstOrNull { it.id == id } }
}

internal fun onMain(block: () -> Unit) {
    Handler(Looper.getMainLooper()).post(block)
}

// The purchase screen's outcome comes once the user is done with it (half a second here).
internal fun afterPurchaseScreen(block: () -> Unit) {
    thread(isDaemon = true) {
        Thread.sleep(500)
        onMain(block)
    }
}
