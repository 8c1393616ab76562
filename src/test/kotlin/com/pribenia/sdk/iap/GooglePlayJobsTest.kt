/*
 * Checks the SDK's Google Play purchase calls end to end. Each test drives `api` through `call`,
 * which returns the answer Unity would get. It then checks the order log that BackendStub recorded
 * and what is still owned on the store. `BillingClient.nextPurchaseState` decides how the next
 * billing flow ends, so a paid or pending test sets it before `buyProduct`. The purchase tests log
 * in with `loginMega` first. `paidOnTheStore` makes a paid, unconsumed purchase without going
 * through the SDK, so the consume and recovery jobs have a purchase to find.
 */
package com.pribenia.sdk.iap

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.facebook.appevents.AppEventsLogger
import com.pribenia.sdk.UnityHost
import com.pribenia.sdk.data.datasource.remote.Result
import com.pribenia.sdk.domain.usecases.iap.google.GoogleBuyAndConsumeUseCase
import com.pribenia.sdk.str
import com.pribenia.stub.BackendStub
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

// Google Play (iapDefault 0; the host app has no installer under Robolectric).
@RunWith(RobolectricTestRunner::class)
class GooglePlayJobsTest : UnityHost() {
    /**
     * Runs before every test. The tests below rely on starting with an empty order log, as the
     * assertions that expect exactly `listOf("create")` show.
     */
    @Before fun setUp() = start()

    /** A paid purchase an earlier session made on the store and never consumed. */
    private fun paidOnTheStore(productId: String): Purchase {
        // Set by the purchases listener, so it stays null until the polling loop below lets the
        // main looper deliver the callback.
        var bought: Purchase? = null
        // The client is built here rather than through `api`, so the SDK logs no order for this
        // purchase and does not consume it. `single()` requires exactly one purchase in the
        // callback.
        val client = BillingClient.newBuilder(host).setListener { _, p -> bought = p?.single() }.build()
        // Set before the flow is launched so that the flow ends paid.
        BillingClient.nextPurchaseState = Purchase.PurchaseState.PURCHASED
        client.launchBillingFlow(host, BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(
            BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(ProductDetails(productId, "", "", null)).build())).build())
        // Idles the main looper and sleeps 5 ms per pass until the listener fires. If it never
        // fires, the test hangs here instead of failing.
        while (bought == null) { ShadowLooper.idleMainLooper(); Thread.sleep(5) }
        return bought!!
    }

    @Test fun getProductInfosAnswersTheCatalogueProductsAsked() {
        // `no_such` is not in the catalogue and is dropped without an error. The answer keeps the
        // asked order, `gem_60` then `gem_330`.
        val a = call { api.getProductInfos("t1", arrayOf("gem_60", "no_such", "gem_330"), host, it) }
        assertEquals("", a.error)
        assertEquals("""{"products":[{"productId":"gem_60","name":"60 Gems","description":"A handful of gems","priceCurrencyCode":"USD","formattedPrice":"0.99"},{"productId":"gem_330","name":"330 Gems","description":"A pouch of gems","priceCurrencyCode":"USD","formattedPrice":"4.99"}]}""", a.json)
    }

    @Test fun getChannelInfoAnswersGooglePlay() {
        assertEquals("""{"store_code":"MKT_GOOGLE"}""", call { api.getChannelInfo("t1", host, it) }.json)
    }

    @Test fun buyProductUnpaidAnswersUserCancelAfterTheCreateLog() {
        loginMega()
        // `nextPurchaseState` is not set here, and the flow answers 2001 without a paid purchase.
        val a = call { api.buyProduct("t1", "order-1", "gem_60", "{\"k\":1}", "meta", host, it) }
        assertEquals(2001, a.code)
        assertEquals(listOf("create"), orders())
        // The create log records the channel, which is `MKT_GOOGLE` here.
        assertEquals("MKT_GOOGLE", BackendStub.orders[0].str("channel"))
    }

    /** A collector that stops at the first value gets Loading, and the flow emits nothing after it. */
    @Test fun buyAndConsumeCollectorTakingTheFirstValueGetsLoading() {
        // Calls the use case directly, with no login and no `api` call. `first()` stops collecting
        // after the first emission.
        val first = runBlocking { GoogleBuyAndConsumeUseCase().execute("gem_60", "order-5", host, "meta").first() }
        assertEquals(Result.Loading, first)
    }

    @Test fun buyProductPaidIsConsumedAndConfirmed() {
        loginMega()
        BillingClient.nextPurchaseState = Purchase.PurchaseState.PURCHASED
        val a = call { api.buyProduct("t1", "order-2", "gem_330", "{\"k\":2}", "meta", host, it) }
        assertEquals("", a.error)
        // A paid purchase answers status 2, where the pending test below expects 3.
        assertEquals(2, a.data.str("status").toInt())
        assertEquals("order-2", a.data.str("gameOrderId"))
        assertEquals("{\"k\":2}", a.data.str("orderJson"))
        // A paid buy logs two orders: create before the billing flow and confirm once the purchase
        // is consumed.
        assertEquals(listOf("create", "confirm"), orders())
        // The confirm log's `app_uid` equals the purchase token that the answer reports as
        // `transactionToken`.
        assertEquals(a.data.str("transactionToken"), BackendStub.orders[1].str("app_uid"))
        // consumed: nothing left on the store
        assertEquals(2073, call { api.consumeProduct("t2", "gem_330", "", "", host, it) }.code)
    }

    @Test fun buyProductPendingIsLoggedPendingAndStaysOwned() {
        loginMega()
        // A pending purchase is neither consumed nor confirmed, so it stays owned on the store.
        BillingClient.nextPurchaseState = Purchase.PurchaseState.PENDING
        val a = call { api.buyProduct("t1", "order-3", "gem_1280", "", "meta", host, it) }
        assertEquals(3, a.data.str("status").toInt())
        // A pending purchase logs `pending` in place of `confirm`.
        assertEquals(listOf("create", "pending"), orders())
        // the store refuses a second purchase of an owned product: ITEM_ALREADY_OWNED maps to 2009
        assertEquals(2009, call { api.buyProduct("t2", "order-4", "gem_1280", "", "meta", host, it) }.code)
    }

    @Test fun consumeProductConsumesThePaidPurchase() {
        loginMega()
        val purchase = paidOnTheStore("gem_680")
        // Counted before the call, so the assertion below proves that the consume adds exactly one
        // purchase event.
        val events = AppEventsLogger.purchases.size
        val a = call { api.consumeProduct("t1", "gem_680", "{\"k\":3}", "meta", host, it) }
        assertEquals(2, a.data.str("status").toInt())
        assertEquals(purchase.purchaseToken, a.data.str("transactionToken"))
        // `single()` also proves that the consume sent exactly one order request, a confirm with
        // no create, since the purchase was made outside the SDK.
        assertEquals("confirm", BackendStub.requests("/v1/games/orders").single().body.jsonObject.str("action"))
        assertEquals(events + 1, AppEventsLogger.purchases.size)
        // Nothing of `gem_680` is left to consume, so the second call answers 2073, as in the
        // paid-buy test.
        assertEquals(2073, call { api.consumeProduct("t2", "gem_680", "", "", host, it) }.code)
    }

    @Test fun getPaidUnfinishedPurchasesConsumesEveryPaidPurchase() {
        loginMega()
        val purchase = paidOnTheStore("gem_3280")
        // The first call consumes and lists every paid purchase. The second call finds none.
        val a = call { api.getPaidUnfinishedPurchases("t1", host, it) }
        assertEquals(purchase.purchaseToken, a.data["purchases"]!!.jsonArray.single().jsonObject.str("transactionToken"))
        assertEquals("""{"purchases":[]}""", call { api.getPaidUnfinishedPurchases("t2", host, it) }.json)
    }
}
