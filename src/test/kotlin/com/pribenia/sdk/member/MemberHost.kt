/*
 * Drives the member centre and the binding page from a Compose test, on top of the shared
 * UnityHost. open passes takeover only to the member centre, never to the binding page. Every tap
 * goes through node, which first waits for its text to appear, so each step waits for its own
 * screen. register relies on that order: it waits for the form, fills three fields by position,
 * passes the captcha and then sends.
 */
package com.pribenia.sdk.member

import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTouchInput
import com.pribenia.sdk.UnityHost

/** The member centre and the binding page as a player drives them, on Unity's side (the shared host). */
class MemberHost(private val compose: ComposeTestRule) : UnityHost(compose) {

    /** Opens the member centre (or the binding page). */
    fun open(binding: Boolean = false, task: String = "open", takeover: Boolean = false) =
        open(task) { t, c -> if (binding) api.openBindingPage(t, host, c) else api.openMemberCenterPage(t, takeover, host, c) }

    /**
     * Does nothing while scenario is null.
     */
    fun close() = scenario?.close()

    /** The node showing the text; a button rather than a title when both show it. */
    fun node(text: String, substring: Boolean = false): SemanticsNodeInteraction {
        waitForText(text, substring)
        val buttons = compose.onAllNodes(hasText(text, substring) and hasClickAction())
        // When "Register" is both a title and a button, the clickable node is the one returned;
        // when nothing clickable shows the text, the first plain match is taken.
        return if (buttons.fetchSemanticsNodes().isNotEmpty()) buttons[0] else compose.onAllNodes(hasText(text, substring))[0]
    }

    /** Scrolls the text into view (where it sits in a scrolling list) and taps it. */
    fun tap(text: String, substring: Boolean = false) =
        node(text, substring).also { runCatching { it.performScrollTo() } }.performTouchInput { click() }

    /** The header's back arrow: the first tappable thing on the screen. */
    fun tapBack() = compose.onAllNodes(hasClickAction())[0].performTouchInput { click() }

    /** Fills the MEGA register form (e-mail, password twice, captcha) and sends it. */
    fun register(email: String, password: String = "newpass-99") {
        waitForText("Register")
        type(0, email)
        type(1, password)
        type(2, password)
        // The captcha is tapped before Register so that the form already holds a token when it is
        // sent; the stub widget shows the text "hCaptcha", which tap finds.
        passCaptcha()
        tap("Register")
    }

    /** Taps the captcha so that it hands a token to the form. */
    fun passCaptcha() = tap("hCaptcha")
}
