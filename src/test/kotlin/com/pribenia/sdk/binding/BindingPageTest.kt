/*
 * Each test builds a MemberHost in setUp, logs in as guest or MEGA where needed, then taps through
 * the binding page by its labels. It then checks Unity's answer and the backend stub's users.
 * Google sign-in uses whatever id token is placed in CredentialManager.googleIdToken. tearDown
 * clears that token and the guest-takeover flag, which are global and would otherwise carry into
 * later tests.
 */
package com.pribenia.sdk.binding

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.credentials.CredentialManager
import com.pribenia.sdk.config.Config
import com.pribenia.sdk.member.MemberHost
import com.pribenia.sdk.str
import com.pribenia.stub.BackendStub
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The binding page (UnityAPI.openBindingPage) driven as a player would, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class BindingPageTest {
    @get:Rule val compose = createEmptyComposeRule()
    private lateinit var page: MemberHost

    @Before fun setUp() { page = MemberHost(compose).apply { start() } }

    @After fun tearDown() {
        CredentialManager.googleIdToken = null
        Config.IS_OPEN_GUEST_TAKEOVER_BIND_MEGA = false
        page.close()
    }

    /**
     * Opens the page under its own task id so that two questions in one test get separate answers.
     * It then waits until the page is destroyed before the next open.
     */
    private fun answerQuestion(answer: String, task: String): Int {
        page.open(binding = true, task = task)
        page.tap(answer)
        val code = page.answer(task).code
        page.waitFor { page.finished() }
        return code
    }

    /** Opens the binding page and says yes, chooses the account kind, and yes again. */
    private fun bind(kind: String) {
        page.open(binding = true)
        page.tap("Yes")
        page.tap(kind)
        page.tap("Yes")
    }

    @Test fun guest_bindsGoogle_unityGetsLogin() {
        page.loginGuest()
        val guestGame = page.storedLogin()!!.gameAccount
        CredentialManager.googleIdToken = "google-id-3"
        bind("Google")
        page.waitForText("Binding succeeded")
        // The answer is awaited only after the compose clock moves 3.1 s past the success message.
        compose.mainClock.advanceTimeBy(3_100)
        val answer = page.answer()
        assertEquals("", answer.error)
        assertEquals(page.storedLogin()!!.token, answer.data.str("token"))
        // The guest's game id must now belong to the stub user whose bind slot 1 holds the Google
        // token.
        assertEquals(guestGame, BackendStub.users.single { it.binds[1] == "google-id-3" }.gameId)
        page.waitFor { page.finished() }
    }

    @Test fun guest_registersMegaAccount_keepsGameAccount() {
        Config.IS_OPEN_GUEST_TAKEOVER_BIND_MEGA = true
        page.loginGuest()
        val guestGame = page.storedLogin()!!.gameAccount
        bind("MEGA")
        page.register("new@example.com")
        page.waitForText("Binding succeeded")
        compose.mainClock.advanceTimeBy(3_100)
        assertEquals("", page.answer().error)
        assertEquals(false, page.storedLogin()!!.isGuestUser)
        assertEquals(guestGame, BackendStub.user("new@example.com")!!.gameId)
    }

    @Test fun guest_bindRefused_goesBack() {
        page.loginGuest()
        // That Google id already belongs to another account, so the bind is refused.
        BackendStub.addAccount("taken@example.com", "secret-12", gameId = "777").binds[1] = "google-id-8"
        CredentialManager.googleIdToken = "google-id-8"
        bind("Google")
        page.tap("Back")
        page.waitForText("Bind this guest account to a linked account?")
        assertEquals(true, page.storedLogin()!!.isGuestUser)
    }

    @Test fun loggedOut_yes1004_no302() {
        // Logged out, Yes answers 1004 and No answers 302; with the MEGA login below, they become
        // 1006 and 1005.
        assertEquals(1004, answerQuestion("Yes", "t1"))
        assertEquals(302, answerQuestion("No", "t2"))
    }

    @Test fun account_yes1006_no1005() {
        page.loginMega()
        assertEquals(1006, answerQuestion("Yes", "t1"))
        assertEquals(1005, answerQuestion("No", "t2"))
    }
}
