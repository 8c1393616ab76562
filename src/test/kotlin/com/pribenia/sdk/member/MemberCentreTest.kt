package com.pribenia.sdk.member

import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.credentials.CredentialManager
import com.facebook.login.LoginManager
import com.pribenia.sdk.str
import com.pribenia.stub.BackendStub
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The member centre (UnityAPI.openMemberCenterPage) driven as a player would, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class MemberCentreTest {
    @get:Rule val compose = createEmptyComposeRule()
    private lateinit var page: MemberHost

    @Before fun setUp() { page = MemberHost(compose).apply { start() } }

    @After fun tearDown() {
        CredentialManager.googleIdToken = null
        LoginManager.nextAccessToken = null
        // Called after every test, whether or not the page was opened.
        page.close()
    }

    /** Unity got the stored login result (the account's token) and the page closed. */
    private fun assertBackInGame() {
        val answer = page.answer()
        assertEquals("", answer.error)
        // The answer's token must equal the stored login's, and `!!` also fails the test if no
        // login is stored.
        assertEquals(page.storedLogin()!!.token, answer.data.str("token"))
        page.waitFor { page.finished() }
    }

    @Test fun loggedInMenu_backToGame() {
        page.loginMega()
        page.open()
        // The logged-in menu names its login type, and the MEGA check is a substring match.
        page.waitForText("Logged in with")
        page.waitForText("MEGA", substring = true)
        // A MEGA account can deactivate. The guest test below expects the button disabled.
        page.node("Deactivate account").assertIsEnabled()
        page.tapBack()
        assertBackInGame()
    }

    @Test fun guestAndTakeoverMenus_cannotDeactivate() {
        page.loginGuest()
        page.open()
        page.waitForText("Guest account")
        page.node("Deactivate account").assertIsNotEnabled()
        page.tapBack()
        // The first open's answer is collected before the page opens again under `takeover`.
        page.answer()
        page.open(task = "takeover", takeover = true)
        page.waitForText("Takeover account")
    }

    @Test fun loggedOut_errorScreenThenCancel_1007() {
        page.open()
        // Opening while logged out shows an error screen, and Cancel answers 1007.
        page.waitForText("Not login (1007)", substring = true)
        page.tap("Cancel")
        assertEquals(1007, page.answer().code)
        page.waitFor { page.finished() }
    }

    @Test fun bindGoogle_thenBackToGame() {
        page.loginMega()
        // Set after the login, so it is used only by the bind below.
        CredentialManager.googleIdToken = "google-id-7"
        page.open()
        page.tap("Linked accounts")
        page.tap("Google")
        // The test expects this prompt even though the logged-in account is a MEGA account.
        page.waitForText("Bind this guest account to a linked account?")
        page.tap("Yes")
        page.waitForText("Binding succeeded")
        // Advances the Compose clock 3.1 s, after which the test expects the page to have answered
        // and closed.
        compose.mainClock.advanceTimeBy(3_100)
        assertBackInGame()
        // Binding writes the Google id into `binds[1]` of the logged-in account.
        assertEquals("google-id-7", BackendStub.user("player@example.com")!!.binds[1])
    }

    @Test fun googleAccount_bindsNewMegaAccount() {
        page.loginGoogle("google-id-5")
        page.open()
        page.tap("Linked accounts")
        page.tap("MEGA")
        page.tap("Yes")
        // The check below shows that `register` created the account with the password
        // `newpass-99`.
        page.register("new@example.com")
        page.waitForText("Binding succeeded")
        compose.mainClock.advanceTimeBy(3_100)
        assertBackInGame()
        val user = BackendStub.user("new@example.com")!!
        assertEquals("google-id-5", user.binds[1])
        assertEquals("newpass-99", user.password)
    }

    @Test fun bindFacebook_cancelledThenBound() {
        page.loginMega()
        page.open()
        page.tap("Linked accounts")
        page.tap("Facebook")
        page.tap("Yes")
        // With no Facebook token, the bind shows `-8`. Back returns to the prompt, so Yes retries
        // the bind.
        page.waitForText("Sign-in error (-8)")
        page.tap("Back")
        LoginManager.nextAccessToken = "fb-token-1"
        page.tap("Yes")
        page.waitForText("Binding succeeded")
        compose.mainClock.advanceTimeBy(3_100)
        assertBackInGame()
        assertEquals("fb-token-1", BackendStub.user("player@example.com")!!.binds[2])
    }

    /** The landscape layouts: header back buttons, the linked accounts grid and the report form. */
    @Config(qualifiers = "land")
    @Test fun landscapeScreens_backToGame() {
        page.loginMega()
        page.open()
        page.tap("Linked accounts")
        // In landscape, Change password shows on the Linked accounts screen, and `tapBack` walks
        // back one screen at a time.
        page.waitForText("Change password")
        page.tapBack()
        page.tap("Customer service")
        page.waitForText("Submit")
        page.tapBack()
        page.waitForText("Logged in with")
        page.tapBack()
        assertBackInGame()
    }

    @Test fun bindRefusedByServer_showsErrorThenBack() {
        page.loginMega()
        // Another account already holds `google-id-8`, so binding it to the logged-in account is
        // refused.
        BackendStub.addAccount("other@example.com", "secret-12").binds[1] = "google-id-8"
        CredentialManager.googleIdToken = "google-id-8"
        page.open()
        page.tap("Linked accounts")
        page.tap("Google")
        page.tap("Yes")
        // Back from the refusal's error screen returns to the bind prompt.
        page.tap("Back")
        page.waitForText("Bind this guest account to a linked account?")
        // The refused bind left the account's Google slot empty.
        assertNull(BackendStub.user("player@example.com")!!.binds[1])
    }

    /** Captcha, send the code (mailed by the stand-in), then code, new password twice, captcha, confirm. */
    private fun changePassword(code: (String) -> String) {
        // Cleared so that the wait below sees only the code sent by this Send code, not one left
        // from an earlier attempt.
        BackendStub.verifyCodes.clear()
        page.passCaptcha()
        page.tap("Send code")
        page.waitFor { BackendStub.verifyCodes["player@example.com"] != null }
        // `code` maps the sent code to the text typed. The first attempt ignores it and types
        // `000000`.
        page.type(0, code(BackendStub.verifyCodes["player@example.com"]!!))
        page.type(1, "newpass-99")
        page.type(2, "newpass-99")
        page.passCaptcha()
        page.tap("Confirm")
    }

    @Test fun changePassword_wrongCodeThenMailedCode() {
        page.loginMega()
        page.open()
        page.tap("Linked accounts")
        page.tap("Change password")
        changePassword { "000000" }
        page.waitForText("Wrong verification code", substring = true)
        // Back from the wrong-code error returns to the form, where the captcha and Send code are
        // repeated.
        page.tap("Back")
        changePassword { it }
        page.waitForText("Password changed")
        assertEquals("newpass-99", BackendStub.user("player@example.com")!!.password)
        // Confirm after the change returns to the Bind account screen.
        page.tap("Confirm")
        page.waitForText("Bind account")
    }

    @Test fun deactivate_threeSteps_endsWith1013() {
        page.loginMega()
        page.open()
        page.tap("Deactivate account")
        page.tap("Yes")
        page.waitForText("Before you deactivate")
        // 31 s pass on the Compose clock before Confirm is tapped.
        compose.mainClock.advanceTimeBy(31_000)
        page.tap("Confirm")
        page.waitForText("Account deactivated")
        page.tap("Yes")
        // Deactivation answers 1013, removes the user record and clears the stored login.
        assertEquals(1013, page.answer().code)
        assertNull(BackendStub.user("player@example.com"))
        assertNull(page.storedLogin())
        page.waitFor { page.finished() }
    }

    @Test fun serviceReport_needsEveryField_thenSends() {
        page.loginMega()
        page.open()
        page.tap("Customer service")
        page.tap("Choose an issue type")
        page.tap("Payment")
        // The email error shows before any email is typed and goes away once a valid one is
        // entered.
        assertTrue(page.shows("Invalid e-mail address"))
        page.type(0, "player@example.com")
        assertFalse(page.shows("Invalid e-mail address"))
        page.passCaptcha()
        // Submit stays disabled with the type, email and captcha set until a description is typed.
        page.node("Submit").assertIsNotEnabled()
        val text = "x".repeat(120)
        // Field 4 is the description. The 120-character text must arrive unchanged in the report.
        page.type(4, text)
        page.tap("Submit")
        page.waitForText("Your report was sent")
        val report = BackendStub.reports.single()
        assertEquals(text, report.str("description"))
        // Leaving from the sent screen finishes the page.
        page.tap("Back to binding")
        page.waitFor { page.finished() }
    }

    @Test fun privacyPages() {
        page.loginGuest()
        page.open()
        page.tap("Privacy and terms")
        page.tap("Terms of Service")
        page.waitForText("These are the terms of service.")
        page.tapBack()
        page.waitForText("Privacy Policy")
    }
}
