package com.pribenia.sdk.member

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.printToString
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ActivityScenario
import com.pribenia.sdk.KotlinCallback
import com.pribenia.sdk.UnityAPI
import com.pribenia.sdk.data.datasource.remote.Result
import com.pribenia.sdk.domain.usecases.login.GuestLoginUseCase
import com.pribenia.sdk.domain.usecases.login.LoginUseCase
import com.pribenia.sdk.domain.usecases.login.OAuthLoginAndBindGameIdUseCase
import com.pribenia.sdk.presentation.util.OAuthType
import com.pribenia.sdk.presentation.util.TokenType
import com.pribenia.stub.AndroidKeyStoreStub
import com.pribenia.stub.BackendStub
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Unity's side of the member centre and the binding page: host activity, UnityAPI, callback answers; taps as a player. */
class MemberHost(private val compose: ComposeTestRule) {
    private val answers = mutableListOf<Triple<String, String, String>>()
    private val callback = object : KotlinCallback {
        override fun callback(taskID: String, json: String, error: String) {
            answers += Triple(taskID, json, error)
        }
    }
    private val api = UnityAPI()
    private lateinit var host: Activity
    private var scenario: ActivityScenario<Activity>? = null
    private lateinit var page: Activity

    /** Backend stand-in, key store, a host activity and a set-up SDK, as Unity starts it. */
    fun start(): MemberHost {
        AndroidKeyStoreStub.install()
        BackendStub.start()
        host = Robolectric.buildActivity(Activity::class.java).setup().get()
        api.setup("setup", host, 0, "client-1", "1", "Game", 0, callback)
        answer("setup")
        api.logout("logout", callback)
        answer("logout")
        return this
    }

    /** A MEGA account logged in through the SDK's own login use case. */
    fun loginMega(email: String = "player@example.com", password: String = "secret-12") {
        BackendStub.addAccount(email, password, gameId = "90000001")
        val r = runBlocking(Dispatchers.IO) { LoginUseCase().execute(email, password, "captcha", TokenType.HCaptcha, OAuthType.MEGA).last() }
        assertTrue("$r", r is Result.Success)
    }

    /** A Google account logged in through the SDK's own OAuth login use case. */
    fun loginGoogle(idToken: String) {
        val r = runBlocking(Dispatchers.IO) { OAuthLoginAndBindGameIdUseCase().execute(idToken, oAuthType = OAuthType.GOOGLE).last() }
        assertTrue("$r", r is Result.Success)
    }

    fun loginGuest() {
        val r = runBlocking(Dispatchers.IO) { GuestLoginUseCase().execute(TokenType.HCaptcha, "captcha").last() }
        assertTrue("$r", r is Result.Success)
    }

    /** Opens the member centre (or the binding page) and creates the Activity it starts, as Android would. */
    fun open(binding: Boolean = false, task: String = "open", takeover: Boolean = false) {
        close()
        if (binding) api.openBindingPage(task, host, callback) else api.openMemberCenterPage(task, takeover, host, callback)
        val started: Intent = shadowOf(host).nextStartedActivity
        scenario = ActivityScenario.launch<Activity>(started).also { it.onActivity { a -> page = a } }
        compose.waitForIdle()
    }

    fun close() = scenario?.close()

    fun waitFor(timeoutMs: Long = 15_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out; answers=$answers; screen=" + screen() }
            shadowOf(Looper.getMainLooper()).idle()
            compose.waitForIdle()
            Thread.sleep(10)
        }
    }

    private fun screen() = runCatching {
        compose.onAllNodes(isRoot()).printToString(Int.MAX_VALUE)
    }.getOrElse { it.toString() }

    /** What Unity got for the task: (json, error). */
    fun answer(task: String = "open"): Pair<String, String> {
        waitFor { answers.any { it.first == task } }
        return answers.last { it.first == task }.let { it.second to it.third }
    }

    fun errorCode(task: String = "open") = json(answer(task).second)["code"]!!.jsonPrimitive.int

    fun json(s: String): JsonObject = Json.parseToJsonElement(s).jsonObject

    fun finished() = page.isFinishing || page.isDestroyed

    fun shows(text: String, substring: Boolean = false) =
        compose.onAllNodes(hasText(text, substring)).fetchSemanticsNodes().isNotEmpty()

    fun waitForText(text: String, substring: Boolean = false) = waitFor { shows(text, substring) }

    /** The node showing the text; a button rather than a title when both show it. */
    fun node(text: String, substring: Boolean = false): SemanticsNodeInteraction {
        waitForText(text, substring)
        val buttons = compose.onAllNodes(hasText(text, substring) and hasClickAction())
        return if (buttons.fetchSemanticsNodes().isNotEmpty()) buttons[0] else compose.onAllNodes(hasText(text, substring))[0]
    }

    /** Scrolls the text into view (where it sits in a scrolling list) and taps it. */
    fun tap(text: String, substring: Boolean = false) =
        node(text, substring).also { runCatching { it.performScrollTo() } }.performTouchInput { click() }

    /** The header's back arrow: the first tappable thing on the screen. */
    fun tapBack() = compose.onAllNodes(hasClickAction())[0].performTouchInput { click() }

    /** Types into the n-th text field on screen. */
    fun type(index: Int, text: String) = compose.onAllNodes(hasSetTextAction())[index].performTextReplacement(text)

    /** Fills the MEGA register form (e-mail, password twice, captcha) and sends it. */
    fun register(email: String, password: String = "newpass-99") {
        waitForText("Register")
        type(0, email)
        type(1, password)
        type(2, password)
        passCaptcha()
        tap("Register")
    }

    /** Taps the captcha so that it hands a token to the form. */
    fun passCaptcha() = tap("hCaptcha")
}
