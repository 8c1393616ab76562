/*
 * Drives UnityAPI without a compose rule, through call, and checks both the answer JSON and the
 * requests BackendStub recorded. setUp's start leaves each test logged out with an empty request
 * log. As a result, request counts and single() see only the test's own traffic.
 */
package com.pribenia.sdk.core

import com.pribenia.sdk.UnityHost
import com.pribenia.sdk.config.Config
import com.pribenia.stub.BackendStub
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** U1, U2, U4, U5, U9, U10, U12 through UnityAPI, as Unity calls them. */
@RunWith(RobolectricTestRunner::class)
class CoreJobsTest : UnityHost() {
    @Before fun setUp() = start()

    @Test
    fun setupReadsGameFunctionsAndAnswersLoggedOutOrStoredLogin() {
        // With register_status at 0, setup must leave registration closed while guest play stays
        // open.
        BackendStub.clientConfigs["register_status"] = 0
        val fresh = setup()
        assertEquals("", fresh.error)
        // Logged out, setup answers isGuest true and auth_kind -1.
        assertEquals(true, fresh.data["isGuest"]!!.jsonPrimitive.content.toBoolean())
        assertEquals(-1, fresh.data["auth_kind"]!!.jsonPrimitive.int)
        assertEquals(1, BackendStub.requests("/v1/accounts/functions/games/client-1").size)
        assertTrue(Config.IS_OPEN_GUEST)
        assertEquals(false, Config.IS_OPEN_REGISTER)

        val login = loginMega()
        // With a stored login, setup checks it against /v1/accounts/game, sending the token as a
        // Bearer header, and returns it.
        val restored = setup()
        assertEquals(login.token, restored.data["token"]!!.jsonPrimitive.content)
        assertEquals("90000001", restored.data["game_account"]!!.jsonPrimitive.content)
        assertEquals("Bearer ${login.token}", BackendStub.requests("/v1/accounts/game").single().headers["authorization"])
    }

    @Test
    fun getTokenChecksTheStoredLogin() {
        // 1007 with no stored login; after loginMega, the answer carries that login's user id.
        assertEquals(1007, call { api.getToken("t1", it) }.code)
        val login = loginMega()
        val answer = call { api.getToken("t2", it) }
        assertEquals("t2", answer.taskID)
        assertEquals(login.userId, answer.data["user_id"]!!.jsonPrimitive.content)
    }

    @Test
    fun announcementInfoAndUrls() {
        val info = call { api.getAnnouncementInfo("a1", "en-US", it) }
        assertEquals(1_765_000_000L, info.data["publish_time"]!!.jsonPrimitive.long)
        // The query order is not fixed, so the pairs are compared as a set; en-US maps to
        // language=1, and game_id comes from setup's "7".
        assertEquals(setOf("game_id=7", "language=1"), BackendStub.requests("/v1/gamedata/news/publish-time").single().query!!.split('&').toSet())

        val urls = call { api.getAnnouncementUrls("a2", "ja-JP", it) }
        assertEquals("${BackendStub.url}/ja-JP?game=orisries&type=game&source=general",
            urls.data["urls"]!!.jsonArray.single().jsonPrimitive.content)
        val url = call { api.getAnnouncementUrl("a3", "ja-JP", it) }
        assertEquals("${BackendStub.url}/ja-JP/orisries/7", url.data["url"]!!.jsonPrimitive.content)
    }

    @Test
    fun logoutClearsTheLogin() {
        loginMega()
        assertEquals("""{"isSuccess":true}""", call { api.logout("l", it) }.json)
        assertNull(storedLogin())
    }

    @Test
    fun refreshTokenStoresNewTokens() {
        val old = loginMega()
        assertEquals("""{"isSuccess":true}""", call { api.refreshToken("r", it) }.json)
        // The refresh request carries the refresh token itself as authorization, with no Bearer
        // prefix.
        assertEquals(old.refreshToken, BackendStub.requests("/v1/users/refresh/token").single().headers["authorization"])
        assertNotEquals(old.token, storedLogin()!!.token)
        // The new token still maps to the same user in the stub.
        assertEquals(old.userId, BackendStub.userByToken(storedLogin()!!.token)!!.userId)
    }

    @Test
    fun parseTestEchoesItsFixedAnswer() {
        val answer = call { api.parseTest("p", "a@b.c", "pw", it) }
        assertEquals("{\"key\":\"value\"}", answer.json)
        // Here error is "noError", which is not JSON, so Answer.code would not parse.
        assertEquals("noError", answer.error)
    }
}
