/*
 * Drives the landing and takeover pages through `LoginPage`, then checks what Unity was answered
 * and what BackendStub holds. Social sign-ins are scripted through static fields:
 * `CredentialManager.googleIdToken` and `LoginManager.nextAccessToken` set the next Google or
 * Facebook result. Left unset, they lead to a sign-in error screen. Each open must end in exactly
 * one answer under its task id. `assertLanded` checks a successful login, with its `landingAction`
 * and guest flag, and `assertError` checks an error code. The MEGA tests pass the puzzle and then
 * type into form fields by index.
 */
package com.pribenia.sdk.login

import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.credentials.CredentialManager
import com.facebook.login.LoginManager
import com.pribenia.sdk.data.datasource.remote.Result
import com.pribenia.sdk.domain.usecases.login.oauth.LoginGoogleUseCase
import com.pribenia.sdk.str
import com.pribenia.stub.BackendStub
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The login page (UnityAPI.openLandingPage / openTakeoverPage) driven as a player would, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class LoginPageTest {
    /**
     * An empty rule starts no activity of its own. The page is launched by the SDK when `open` is
     * called.
     */
    @get:Rule val compose = createEmptyComposeRule()
    private lateinit var page: LoginPage

    /**
     * The consent sentence is matched as a substring. The puzzle text marks the screen shown
     * before the MEGA form.
     */
    private val consent = "I accept the"
    private val puzzle = "Slide the piece into place"

    /**
     * `start` runs before every test.
     */
    @Before fun setUp() { page = LoginPage(compose).apply { start() } }

    @After fun tearDown() {
        // Cleared after every test so no later test inherits a scripted sign-in result.
        CredentialManager.googleIdToken = null
        LoginManager.nextAccessToken = null
        // `scenario` is nullable and closed only when present.
        page.scenario?.close()
    }

    /** Unity got LandingLoginResult with this landingAction, and the page closed. */
    private fun assertLanded(landingAction: Int, guest: Boolean = false, task: String = "open") {
        val answer = page.answer(task)
        page.waitFor { page.finished() }
        // A second answer to the same task fails here even if the first answer was right.
        assertEquals(1, page.answers.count { it.taskID == task })
        assertEquals("", answer.error)
        // The tests expect 1 after a Google, Facebook or MEGA login, 2 after registering and 3 for
        // a guest.
        assertEquals(landingAction, answer.data["landingAction"]!!.jsonPrimitive.int)
        assertEquals(guest, answer.data["isGuestUser"]!!.jsonPrimitive.boolean)
        assertTrue(answer.data.str("token").isNotEmpty())
    }

    private fun assertError(code: Int, task: String = "open") {
        val answer = page.answer(task)
        page.waitFor { page.finished() }
        assertEquals(1, page.answers.count { it.taskID == task })
        assertEquals(code, answer.code)
    }

    @Test fun googleLogin_onlyWithConsentTicked() {
        // Must be set before the Google tap. Without it, the sign-in error shows `-1`, as in the
        // failure test.
        CredentialManager.googleIdToken = "google-id-1"
        page.open()
        // This first toggle unticks the box, so the Google tap below must send no login request.
        page.toggleConsent(consent)
        page.tap("Google")
        compose.waitForIdle()
        // `waitForIdle` comes first, so a request the tap would have caused has already been made.
        assertTrue(BackendStub.requests.none { it.path.contains("login") })
        page.toggleConsent(consent)
        page.tap("Google")
        assertLanded(1)
        // `binds[1]` holds the Google id, and `binds[2]` holds the Facebook token, as the Facebook
        // test shows.
        assertEquals("google-id-1", BackendStub.users.single().binds[1])
    }

    /** A collector that stops at the first value gets the token, and the flow emits nothing after it. */
    @Test fun googleSignIn_collectorTakingTheFirstValueGetsTheToken() {
        CredentialManager.googleIdToken = "google-id-1"
        // Calls the use case directly, without opening a page.
        val first = runBlocking { LoginGoogleUseCase().execute(CredentialManager.create(page.host), page.host).first() }
        assertEquals(Result.Success("google-id-1"), first)
    }

    @Test fun googleSignInFails_errorScreenThenBack() {
        page.open()
        page.tap("Google")
        // No token is set, so Google sign-in fails with `-1`. Back returns to the landing buttons.
        page.waitForText("Sign-in error (-1)")
        page.tap("Back")
        page.waitForText("Google")
        // Leaving the landing page with the back key answers 1007 to the open task.
        page.pressBack()
        assertError(1007)
    }

    @Test fun facebookLogin_andCancel() {
        page.open()
        page.tap("Facebook")
        // With no Facebook token set, the error shows `-8`. Back returns to the landing page, so
        // the retry uses the same open task.
        page.waitForText("Sign-in error (-8)")
        page.tap("Back")
        LoginManager.nextAccessToken = "fb-token-1"
        page.tap("Facebook")
        assertLanded(1)
        assertEquals("fb-token-1", BackendStub.users.single().binds[2])
    }

    /** The consent sentence's links (in landscape each is its own text): terms, then the privacy policy. */
    @Config(qualifiers = "land")
    @Test fun privacyAndTermsPages() {
        page.open()
        // In landscape the link is its own text, so `tap` can find it by exact text.
        page.tap("Terms of Service")
        page.waitForText("These are the terms of service.")
        // Back from the terms page returns to the landing page, where the privacy link is tapped.
        page.pressBack()
        page.tap("Privacy Policy")
        page.waitForText("This is the privacy policy.")
    }

    /** Opens the landing page on the MEGA form (past its puzzle). */
    private fun openMega(task: String = "open") {
        page.open(task = task)
        // The MEGA form is reached only after its puzzle is solved.
        page.tap("MEGA")
        page.solvePuzzle()
    }

    @Test fun megaLogin_remembersEmail() {
        BackendStub.addAccount("ann@example.com", "secret123")
        openMega()
        // Field 0 is the email and field 1 is the password.
        page.type(0, "ann@example.com")
        page.type(1, "secret123")
        page.passCaptcha()
        page.tap("Log in")
        assertLanded(1)
        assertEquals("ann@example.com", BackendStub.user("ann@example.com")!!.email)
        // Logs out under its own task id, so it does not add a second answer to `open`.
        page.logout("logout2")
        openMega(task = "again")
        // The email shows on the second open without being typed.
        page.waitForText("ann@example.com")
    }

    @Test fun megaWrongPassword_serverErrorThenBack_andInvalidEmailDisablesLogin() {
        BackendStub.addAccount("ann@example.com", "secret123")
        openMega()
        // With this email the Log in button stays disabled, even after the password and captcha.
        page.type(0, "ann@example")
        page.type(1, "secret123")
        page.passCaptcha()
        compose.onNodeWithText("Log in").assertIsNotEnabled()
        page.type(0, "ann@example.com")
        page.type(1, "wrong1234")
        page.tap("Log in")
        // The wrong password is answered with an error screen whose text contains 301.
        page.waitForText("(301)", substring = true)
        page.tap("Back")
        // Back from the error returns to the puzzle, not to the form.
        page.waitForText(puzzle)
    }

    @Test fun register() {
        openMega()
        // The first Register tap opens the form and the second one submits it. `tap` spaces the
        // two by at least 1.1 s.
        page.tap("Register")
        page.type(0, "new@example.com")
        page.type(1, "secret123")
        page.type(2, "secret123")
        page.passCaptcha()
        page.tap("Register")
        page.waitForText("Back to the game in 3 s")
        // Advancing the Compose clock past the 3 s countdown lets the page land with
        // `landingAction` 2.
        compose.mainClock.advanceTimeBy(4_000)
        assertLanded(2)
        // The record keeps the password exactly as typed.
        assertEquals("secret123", BackendStub.user("new@example.com")!!.password)
    }

    @Test fun forgotPassword() {
        BackendStub.addAccount("ann@example.com", "secret123")
        openMega()
        page.tap("Forgot password")
        page.type(0, "ann@example.com")
        page.passCaptcha()
        page.tap("Send code")
        // The code appears in `verifyCodes` only once Send code has been handled, so the test
        // waits for it.
        page.waitFor { BackendStub.verifyCodes["ann@example.com"] != null }
        page.type(1, BackendStub.verifyCodes["ann@example.com"]!!)
        page.type(2, "newpass123")
        page.type(3, "newpass123")
        // Confirming the reset needs a second captcha.
        page.passCaptcha()
        page.tap("Confirm")
        page.waitForText("Password reset")
        page.tap("Back to login")
        page.waitForText(puzzle)
        // The reset changed the stored password.
        assertEquals("newpass123", BackendStub.user("ann@example.com")!!.password)
    }

    @Test fun forgotPasswordForAnUnknownEmail_showsTheError() {
        openMega()
        page.tap("Forgot password")
        page.type(0, "nobody@example.com")
        page.passCaptcha()
        page.tap("Send code")
        // An unknown email is answered with an error screen containing 101.
        page.waitForText("(101)", substring = true)
    }

    @Test fun guestLogin() {
        page.open()
        // The guest path needs only the puzzle and captcha, with no form to fill in.
        page.tap("Guest")
        page.solvePuzzle()
        page.passCaptcha()
        assertLanded(3, guest = true)
    }

    @Test fun alreadyLoggedInGuard() {
        // Logs in through the API before the page opens, so `open` finds an existing login.
        page.loginGoogle("google-id-1")
        page.open()
        // Confirm on this screen answers 1011 to the open task.
        page.waitForText("Already login (1011)")
        page.tap("Confirm")
        assertError(1011)
    }

    @Test fun guestOpeningTakeover_answers1012() {
        page.loginGuest()
        page.open(takeover = true, task = "takeover")
        // A guest opening the takeover page gets this screen, and Confirm answers 1012.
        page.waitForText("Guest open takeover (1012)")
        page.tap("Confirm")
        assertError(1012, "takeover")
    }

    @Test fun takeover_newAccountLogsIn_boundAccountRefused() {
        BackendStub.addAccount("ann@example.com", "secret123", gameId = "g-1")
        LoginManager.nextAccessToken = "fb-token-1"
        page.open(takeover = true)
        // The takeover page offers neither MEGA nor Guest.
        assertTrue(compose.onAllNodes(androidx.compose.ui.test.hasText("MEGA")).fetchSemanticsNodes().isEmpty())
        assertTrue(compose.onAllNodes(androidx.compose.ui.test.hasText("Guest")).fetchSemanticsNodes().isEmpty())
        page.tap("Facebook")
        assertLanded(1)
        // `single` fails unless exactly one user holds this Facebook token.
        val bound = BackendStub.users.single { it.binds[2] == "fb-token-1" }
        bound.gameId.let { assertTrue(it.isNotEmpty()) }
        // Logs out under its own task, so the second takeover opens under `again`.
        page.logout("logout2")
        LoginManager.nextAccessToken = "fb-token-1"
        page.open(takeover = true, task = "again")
        page.tap("Facebook")
        // The second takeover with the same Facebook account is refused with an error containing
        // 106.
        page.waitForText("(106)", substring = true)
    }
}
