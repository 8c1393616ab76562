/*
 * Runs the purchase jobs with `iapDefault` 1, where `PurchaseClient` answers instead of
 * `BillingClient`. Its error codes are in the 4000s, where Google Play's are in the 2000s. A paid
 * OneStore buy is not consumed at once: confirm is logged only when `consumeProduct` or
 * `getPaidUnfinishedPurchases` consumes it. `PurchaseClient.storeCode` and `nextPurchaseState` are
 * static settings a test changes before calling `api`. The channel answer follows `storeCode`
 * unless the Play Store is the installer.
 */
package com.pribenia.sdk.iap

import com.gaa.sdk.iap.PurchaseClient
import com.pribenia.sdk.UnityHost
import com.pribenia.sdk.str
import com.pribenia.stub.BackendStub
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// OneStore (iapDefault 1; the host app has no installer under Robolectric).
@RunWith(RobolectricTestRunner::class)
class OneStoreJobsTest : UnityHost() {
    @Before fun setUp() {
        // Set before `start` in every test of this class. The channel and create-log checks expect
        // `MKT_ONE` from it.
        PurchaseClient.storeCode = "MKT_ONE"
        start(iapDefault = 1)
    }

    @Test fun getProductInfosAnswersTheCatalogueProductsAsked() {
        val a = call { api.getProductInfos("t1", arrayOf("starter_pack", "no_such"), host, it) }
        // `starter_pack` has an empty description, and `no_such` is dropped from the answer.
        assertEquals("""{"products":[{"productId":"starter_pack","name":"Starter Pack","description":"","priceCurrencyCode":"USD","formattedPrice":"2.99"}]}""", a.json)
    }

    @Test fun getChannelInfoAnswersTheStoreCode() {
        assertEquals("""{"store_code":"MKT_ONE"}""", call { api.getChannelInfo("t1", host, it) }.json)
        // The channel is read again on each call, so changing `storeCode` between calls changes
        // the next answer.
        PurchaseClient.storeCode = "MKT_TW"
        assertEquals("""{"store_code":"MKT_TW"}""", call { api.getChannelInfo("t2", host, it) }.json)
        // the store cannot tell its code: the global channel
        PurchaseClient.storeCode = null
        assertEquals("""{"store_code":"MKT_GLB"}""", call { api.getChannelInfo("t3", host, it) }.json)
    }

    @Test fun anAppInstalledByPlayStoreUsesGooglePlay() {
        // Once the Play Store is the install source, the channel is `MKT_GOOGLE` despite
        // `iapDefault` 1 and `storeCode`.
        shadowOf(host.packageManager).setInstallSourceInfo(host.packageName, "com.android.vending", "com.android.vending")
        assertEquals("""{"store_code":"MKT_GOOGLE"}""", call { api.getChannelInfo("t1", host, it) }.json)
    }

    @Test fun buyProductUnpaidAnswersUserCancel() {
        loginMega()
        // With `nextPurchaseState` not set, the buy answers 4001 after logging only its create.
        assertEquals(4001, call { api.buyProduct("t1", "order-1", "gem_60", "", "meta", host, it) }.code)
        assertEquals(listOf("create"), orders())
        assertEquals("MKT_ONE", BackendStub.orders[0].str("channel"))
    }

    @Test fun paidPurchaseStaysUnconsumedUntilConsumeProduct() {
        loginMega()
        // State 0 gives a paid purchase here, as the status 2 below shows.
        PurchaseClient.nextPurchaseState = 0
        val bought = call { api.buyProduct("t1", "order-2", "gem_330", "{\"k\":2}", "meta", host, it) }
        assertEquals(2, bought.data.str("status").toInt())
        assertEquals("{\"k\":2}", bought.data.str("orderJson"))
        // Only create is logged, because the paid OneStore purchase has not been consumed yet.
        assertEquals(listOf("create"), orders())
        // still owned: the store refuses a second purchase (ITEM_ALREADY_OWNED maps to 4009)
        assertEquals(4009, call { api.buyProduct("t2", "order-3", "gem_330", "", "meta", host, it) }.code)
        // Finds the purchase by product id alone. The answer carries the buy's `order-2`, not an
        // id passed here.
        val consumed = call { api.consumeProduct("t3", "gem_330", "{\"k\":3}", "meta", host, it) }
        assertEquals(bought.data.str("transactionToken"), consumed.data.str("transactionToken"))
        assertEquals("order-2", consumed.data.str("gameOrderId"))
        // The refused second buy logged its own create before the store refused it, hence two
        // creates ahead of the confirm.
        assertEquals(listOf("create", "create", "confirm"), orders())
        // Nothing is left to consume, so the second consume answers 4070.
        assertEquals(4070, call { api.consumeProduct("t4", "gem_330", "", "", host, it) }.code)
    }

    @Test fun getPaidUnfinishedPurchasesConsumesEveryPaidPurchase() {
        loginMega()
        // Paid and unconsumed, so the recovery call below has exactly one purchase to consume.
        PurchaseClient.nextPurchaseState = 0
        val bought = call { api.buyProduct("t1", "order-5", "gem_680", "", "meta", host, it) }
        val a = call { api.getPaidUnfinishedPurchases("t2", host, it) }
        assertEquals(bought.data.str("transactionToken"), a.data["purchases"]!!.jsonArray.single().jsonObject.str("transactionToken"))
        // Recovery logs the confirm that the buy itself did not.
        assertEquals(listOf("create", "confirm"), orders())
        assertEquals("""{"purchases":[]}""", call { api.getPaidUnfinishedPurchases("t3", host, it) }.json)
    }
}
