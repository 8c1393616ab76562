/*
 * Checks that `buyProduct`, `consumeProduct` and `getPaidUnfinishedPurchases` all answer with an
 * error and log no backend order when nobody is logged in (1007) or a guest is (1009).
 */
package com.pribenia.sdk.iap

import com.pribenia.sdk.UnityHost
import com.pribenia.sdk.str
import com.pribenia.stub.BackendStub
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// The purchase jobs need a full (non-guest) login; products and channel do not.
@RunWith(RobolectricTestRunner::class)
class IapLoginRulesTest : UnityHost() {
    @Before fun setUp() = start()

    /**
     * Each job gets its own task id so the answers do not mix. The codes come back in the order
     * buy, consume, unfinished.
     */
    private fun purchaseJobCodes() = listOf(
        call { api.buyProduct("t1", "order-1", "gem_60", "", "", host, it) }.code,
        call { api.consumeProduct("t2", "gem_60", "", "", host, it) }.code,
        call { api.getPaidUnfinishedPurchases("t3", host, it) }.code,
    )

    @Test fun notLoggedInAnswers1007() {
        assertEquals(listOf(1007, 1007, 1007), purchaseJobCodes())
        // An empty order log shows that the refusal comes before any create log.
        assertEquals(emptyList<Any>(), BackendStub.orders)
    }

    @Test fun guestAnswers1009() {
        loginGuest()
        assertEquals(listOf(1009, 1009, 1009), purchaseJobCodes())
        assertEquals(emptyList<Any>(), BackendStub.orders)
    }
}
