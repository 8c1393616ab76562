package com.pribenia.sdk.login

import android.app.Activity
import android.os.Looper
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutInfo
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.printToString
import androidx.compose.ui.text.TextLayoutResult
import androidx.test.core.app.ActivityScenario
import com.pribenia.sdk.KotlinCallback
import com.pribenia.sdk.UnityAPI
import com.pribenia.sdk.ui.composeable.login.LoginActivity
import com.pribenia.stub.AndroidKeyStoreStub
import com.pribenia.stub.BackendStub
import kotlin.math.hypot
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Unity's side of the login page: the host activity, the UnityAPI and the answers its callback gets. */
class LoginPage(private val compose: ComposeTestRule) {
    val answers = mutableListOf<Triple<String, String, String>>()
    private val callback = object : KotlinCallback {
        override fun callback(taskID: String, json: String, error: String) {
            answers += Triple(taskID, json, error)
        }
    }
    val api = UnityAPI()
    lateinit var host: Activity
    var scenario: ActivityScenario<LoginActivity>? = null
    lateinit var activity: LoginActivity
    private val lastTap = mutableMapOf<String, Long>()

    /** Backend stand-in, key store, a host activity and a set-up SDK, as Unity starts it. */
    fun start(): LoginPage {
        AndroidKeyStoreStub.install()
        BackendStub.start()
        host = Robolectric.buildActivity(Activity::class.java).setup().get()
        api.setup("setup", host, 0, "client-1", "game-1", "Game", 0, callback)
        answer("setup")
        // The SDK keeps its store for the whole run, so each test starts logged out, as Unity would.
        logout("logout")
        return this
    }

    fun logout(task: String) {
        api.logout(task, callback)
        answer(task)
    }

    /** Opens the landing (or takeover) page and creates the Activity it starts, as Android would. */
    fun open(takeover: Boolean = false, task: String = "open") {
        scenario?.close()
        if (takeover) api.openTakeoverPage(task, host, callback) else api.openLandingPage(task, host, callback)
        scenario = ActivityScenario.launch<LoginActivity>(shadowOf(host).nextStartedActivity).also { it.onActivity { a -> activity = a } }
        compose.waitForIdle()
    }

    fun waitFor(timeoutMs: Long = 15_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            compose.waitForIdle()
            // Android destroys a finished activity (after the work already posted to the main thread).
            if (scenario != null && activity.isFinishing && !activity.isDestroyed) scenario!!.close()
            if (condition()) return
            check(System.currentTimeMillis() < end) {
                "timed out; answers=$answers\n" + compose.onAllNodes(isRoot()).printToString(Int.MAX_VALUE)
            }
            Thread.sleep(10)
        }
    }

    /** What Unity got for the task: (json, error). */
    fun answer(task: String = "open"): Pair<String, String> {
        waitFor { answers.any { it.first == task } }
        return answers.last { it.first == task }.let { it.second to it.third }
    }

    fun finished() = activity.isDestroyed

    fun waitForText(text: String, substring: Boolean = false) =
        waitFor { compose.onAllNodes(hasText(text, substring)).fetchSemanticsNodes().isNotEmpty() }

    fun tap(text: String) {
        waitFor { compose.onAllNodes(hasText(text) and hasClickAction()).fetchSemanticsNodes().isNotEmpty() }
        // A person takes a moment before tapping a button again (buttons ignore a tap within a second of the last).
        val wait = 1_100 - (System.currentTimeMillis() - (lastTap[text] ?: 0L))
        if (wait > 0) Thread.sleep(wait)
        lastTap[text] = System.currentTimeMillis()
        compose.onAllNodes(hasText(text) and hasClickAction()).onLast().apply { runCatching { performScrollTo() } }.performClick()
    }

    /** Types into the n-th text field on screen. */
    fun type(index: Int, text: String) {
        waitFor { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().size > index }
        compose.onAllNodes(hasSetTextAction())[index].performTextReplacement(text)
    }

    /** Taps the span [text] inside the consent sentence (privacy policy / terms links); needs real text metrics (native graphics). */
    fun tapLink(sentence: String, text: String) {
        waitForText(sentence, substring = true)
        val node = compose.onNodeWithText(sentence, substring = true, useUnmergedTree = true)
        val layout = mutableListOf<TextLayoutResult>()
        node.performSemanticsAction(SemanticsActions.GetTextLayoutResult) { it(layout) }
        val start = layout[0].layoutInput.text.text.indexOf(text)
        node.performTouchInput { click(layout[0].getBoundingBox(start + 1).center) }
    }

    /** Ticks or unticks the consent box (the row's own click). */
    fun toggleConsent(sentence: String) {
        waitForText(sentence, substring = true)
        compose.onNodeWithText(sentence, substring = true).performSemanticsAction(SemanticsActions.OnClick)
    }

    /** Drags the puzzle piece onto its hole, as a person would. */
    fun solvePuzzle() {
        waitFor { puzzle() != null }
        repeat(3) {
            val (piece, hole) = puzzle() ?: return
            val root = compose.onRoot().fetchSemanticsNode().layoutInfo
            val slop = root.viewConfiguration.touchSlop
            val from = center(piece)
            val delta = center(hole) - from
            val length = hypot(delta.x, delta.y)
            val end = from + delta + Offset(delta.x / length * slop, delta.y / length * slop)
            compose.onRoot().performTouchInput {
                down(from)
                for (i in 1..10) moveTo(from + (end - from) * (i / 10f))
                up()
            }
            compose.waitForIdle()
        }
    }

    private fun center(node: LayoutInfo) =
        node.coordinates.positionInRoot() + Offset(node.width / 2f, node.height / 2f)

    /** The puzzle's piece (moved by an offset in px) and hole (placed by an offset in dp), if shown. */
    private fun puzzle(): Pair<LayoutInfo, LayoutInfo>? {
        val nodes = mutableListOf<LayoutInfo>()
        fun walk(node: Any) {
            nodes += node as LayoutInfo
            @Suppress("UNCHECKED_CAST")
            (node.javaClass.getMethod("getChildren\$ui_release").invoke(node) as List<Any>).forEach(::walk)
        }
        compose.onAllNodes(isRoot()).fetchSemanticsNodes().forEach { walk(it.layoutInfo) }
        fun LayoutInfo.has(name: String) = getModifierInfo().any { it.modifier.javaClass.simpleName == name }
        val piece = nodes.firstOrNull { it.isPlaced && it.has("OffsetPxElement") && it.has("SuspendPointerInputElement") }
        val hole = nodes.firstOrNull { it.isPlaced && it.has("OffsetElement") && it.has("BackgroundElement") }
        return if (piece != null && hole != null) piece to hole else null
    }

    /** Taps the captcha so that it hands a token to the form. */
    fun passCaptcha() {
        waitFor { compose.onAllNodes(hasTestTag("hCaptcha")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasTestTag("hCaptcha")).performScrollTo().performClick()
        compose.waitForIdle()
    }
}
