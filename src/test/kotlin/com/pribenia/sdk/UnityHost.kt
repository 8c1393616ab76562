package com.pribenia.sdk

import android.app.Activity
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.printToString
import androidx.test.core.app.ActivityScenario
import com.pribenia.sdk.data.datasource.remote.Result
import com.pribenia.sdk.data.model.unity.LoginResult
import com.pribenia.sdk.domain.usecases.login.GetLoginResultUseCase
import com.pribenia.sdk.domain.usecases.login.GuestLoginUseCase
import com.pribenia.sdk.domain.usecases.login.LoginUseCase
import com.pribenia.sdk.domain.usecases.login.OAuthLoginAndBindGameIdUseCase
import com.pribenia.sdk.presentation.util.OAuthType
import com.pribenia.sdk.presentation.util.TokenType
import com.pribenia.stub.AndroidKeyStoreStub
import com.pribenia.stub.BackendStub
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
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

/**
 * Throws NullPointerException when the key is absent; for a JSON number or boolean it returns the
 * value's text form.
 */
fun JsonObject.str(key: String): String = this[key]!!.jsonPrimitive.content

/**
 * Unity's side in the tests: the backend stand-in, a host activity, a KotlinCallback that records the answers,
 * logins through the SDK's own use cases, and the Activity a call starts, created as Android would.
 */
open class UnityHost(private val compose: ComposeTestRule? = null) {
    /**
     * Both getters parse on every read. code needs error to be a JSON object with an integer code,
     * so it throws on a success answer, whose error is empty.
     */
    data class Answer(val taskID: String, val json: String, val error: String) {
        val data: JsonObject get() = Json.parseToJsonElement(json).jsonObject
        val code: Int get() = Json.parseToJsonElement(error).jsonObject["code"]!!.jsonPrimitive.int
    }

    val api = UnityAPI()
    /**
     * Kept in arrival order and never cleared, so call compares sizes and answer picks the last
     * match.
     */
    val answers = mutableListOf<Answer>()
    val callback = object : KotlinCallback {
        override fun callback(taskID: String, json: String, error: String) {
            answers += Answer(taskID, json, error)
        }
    }
    lateinit var host: Activity
    var scenario: ActivityScenario<Activity>? = null
    lateinit var page: Activity

    /** Key store, backend stand-in, a host activity and a set-up SDK, as Unity starts it. The SDK keeps its store for
     *  the whole run, so each test starts logged out, and counts only its own requests. */
    fun start(iapDefault: Int = 0) {
        // The stubs go in before setup, which already sends requests such as the game-functions
        // fetch for client-1.
        AndroidKeyStoreStub.install()
        BackendStub.start()
        host = Robolectric.buildActivity(Activity::class.java).setup().get()
        setup(iapDefault = iapDefault)
        call { api.logout("logout", it) }
        BackendStub.requests.clear()
    }

    /**
     * Answers under the task "setup"; "7" and "orisries" later appear as game_id=7 in request
     * queries and inside announcement URLs.
     */
    fun setup(clientID: String = "client-1", iapDefault: Int = 0) =
        call { api.setup("setup", host, 0, clientID, "7", "orisries", iapDefault, it) }

    /** Pumps the main looper (and compose) as Android would until the condition holds. */
    fun waitFor(condition: () -> Boolean) {
        // Wall-clock deadline of 15 000 ms. Each round idles the main looper, lets compose settle,
        // then sleeps 5 ms so background work can advance.
        val end = System.currentTimeMillis() + 15_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            compose?.waitForIdle()
            // Android destroys a finished activity (after the work already posted to the main thread).
            if (scenario != null && page.isFinishing && !page.isDestroyed) scenario!!.close()
            if (condition()) return
            check(System.currentTimeMillis() < end) {
                "timed out; answers=$answers\n" + compose?.onAllNodes(isRoot())?.printToString(Int.MAX_VALUE)
            }
            Thread.sleep(5)
        }
    }

    /** Runs one UnityAPI call and waits for its answer. */
    fun call(block: (KotlinCallback) -> Unit): Answer {
        // Waits for any new answer, not one with a given task id: a call whose block starts
        // nothing returns the answer of a task that is already pending.
        val before = answers.size
        block(callback)
        waitFor { answers.size > before }
        return answers.last()
    }

    /** What Unity got for the task. */
    fun answer(task: String = "open"): Answer {
        // An earlier answer with the same task id already satisfies this, because answers is never
        // cleared.
        waitFor { answers.any { it.taskID == task } }
        return answers.last { it.taskID == task }
    }

    /** Runs a call that starts a page and creates the Activity it starts, as Android would. */
    fun open(task: String, start: (String, KotlinCallback) -> Unit) {
        scenario?.close()
        start(task, callback)
        // nextStartedActivity is the intent the SDK handed to host, so the start call must have
        // started an activity.
        scenario = ActivityScenario.launch<Activity>(shadowOf(host).nextStartedActivity).also { it.onActivity { a -> page = a } }
        compose?.waitForIdle()
    }

    fun finished() = page.isDestroyed

    fun pressBack() = scenario!!.onActivity { (it as ComponentActivity).onBackPressedDispatcher.onBackPressed() }

    fun shows(text: String, substring: Boolean = false) =
        compose!!.onAllNodes(hasText(text, substring)).fetchSemanticsNodes().isNotEmpty()

    fun waitForText(text: String, substring: Boolean = false) = waitFor { shows(text, substring) }

    /** Types into the n-th text field on screen. */
    fun type(index: Int, text: String) {
        // At least index + 1 fields must be present; the text then replaces the field's whole
        // content.
        waitFor { compose!!.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().size > index }
        compose!!.onAllNodes(hasSetTextAction())[index].performTextReplacement(text)
    }

    /** A MEGA account with a game id, logged in through the SDK's own use case; returns the stored login. */
    fun loginMega(email: String = "player@example.com", password: String = "secret-12"): LoginResult {
        BackendStub.addAccount(email, password, gameId = "90000001")
        loggedIn { LoginUseCase().execute(email, password, "captcha", TokenType.HCaptcha, OAuthType.MEGA) }
        return storedLogin()!!
    }

    fun loginGoogle(idToken: String) = loggedIn { OAuthLoginAndBindGameIdUseCase().execute(idToken, oAuthType = OAuthType.GOOGLE) }

    fun loginGuest() = loggedIn { GuestLoginUseCase().execute(TokenType.HCaptcha, "captcha") }

    /**
     * Runs the flow on the IO dispatcher until it completes and asserts that its final emission is
     * a success, printing the result otherwise.
     */
    private fun loggedIn(login: suspend () -> Flow<Result<*>>) {
        val r = runBlocking(Dispatchers.IO) { login().last() }
        assertTrue("$r", r is Result.Success)
    }

    fun storedLogin() = GetLoginResultUseCase().execute()

    /** The actions of the order log the backend got. */
    fun orders(): List<String> = BackendStub.orders.map { it.str("action") }
}
