/*
 * Checks the shared rules through UnityAPI: one task at a time, setup first, logout on a rejected
 * or unrefreshable token, one refresh-and-retry on expiry, and error codes for bad responses.
 * BackendStub.answerNext scripts a single response for a path.
 */
package com.pribenia.sdk.core

import com.pribenia.sdk.UnityHost
import com.pribenia.sdk.config.Config
import com.pribenia.stub.BackendStub
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The checks every call makes and the network rules the jobs rest on. */
@RunWith(RobolectricTestRunner::class)
class CoreRulesTest : UnityHost() {
    @Before fun setUp() = start()
    private val news = "/v1/gamedata/news/publish-time"

    @Test
    fun aCallWhileATaskIsPendingGets1002() {
        // setup starts without waiting, so getToken arrives while it is pending and is refused
        // under its own task id. call with an empty block then collects setup's answer.
        api.setup("s", host, 0, "client-1", "7", "orisries", 0, callback)
        val busy = call { api.getToken("t", it) }
        assertEquals("t", busy.taskID)
        assertEquals(1002, busy.code)
        assertEquals("s", call { }.taskID)
    }

    @Test
    fun beforeSetupAndWithoutClientId() {
        // Clearing Config undoes start's setup, giving 1001; an empty client id makes setup itself
        // answer 1004.
        runBlocking { Config.setup("", "", "") }
        assertEquals(1001, call { api.getAnnouncementUrl("u", "en-US", it) }.code)
        assertEquals(1004, setup(clientID = "").code)
    }

    @Test
    fun aFailedTokenCheckLogsOut() {
        loginMega()
        BackendStub.answerNext("/v1/accounts/game", 401, """{"result":{"code":316,"msg":"mismatch"}}""")
        assertEquals(316, setup().code)
        assertNull(storedLogin())
    }

    @Test
    fun anExpiredTokenIsRefreshedAndRetriedOnce() {
        val old = loginMega()
        BackendStub.expire(old.token)
        assertEquals(old.userId, call { api.getToken("t", it) }.data["user_id"]!!.jsonPrimitive.content)
        // Two game checks: the first with the expired token, then the retry with the refreshed
        // one.
        assertEquals(2, BackendStub.requests("/v1/accounts/game").size)
        assertNotEquals(old.token, storedLogin()!!.token)

        // A refresh that fails logs out and answers 1003.
        BackendStub.expire(storedLogin()!!.token)
        BackendStub.answerNext("/v1/users/refresh/token", 401, """{"result":{"code":314,"msg":"bad"}}""")
        assertEquals(1003, setup().code)
        assertNull(storedLogin())
    }

    @Test
    fun badGatewayAndUndecodableAnswers() {
        BackendStub.answerNext(news, 502, "")
        assertEquals(1020, call { api.getAnnouncementInfo("a", "en-US", it) }.code)
        BackendStub.answerNext(news, 400, "not json")
        // A 502 maps to 1020; a 400 whose body is not JSON ends as 9999.
        assertEquals(9999, call { api.getAnnouncementInfo("b", "en-US", it) }.code)
    }
}
