/*
 * Drives the SDK's Compose login screens through a `ComposeTestRule` the way a player would, on
 * top of `UnityHost`'s `call` and `open` helpers. Each action first waits for its target to
 * appear, then acts on it. `tap` clicks the last clickable node with a given text and spaces out
 * repeats of the same label. `solvePuzzle` finds the puzzle's piece and hole by walking the layout
 * tree, then drags from one centre to the other. `passCaptcha` clicks the node tagged `hCaptcha`.
 * `lastTap` is the only state kept, mapping each tapped label to the time of its last tap.
 */
package com.pribenia.sdk.login

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutInfo
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasClickAction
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
import androidx.compose.ui.test.performTouchInput
import com.pribenia.sdk.UnityHost
import kotlin.math.hypot

/** The login page as a player drives it, on Unity's side (the shared host). */
class LoginPage(private val compose: ComposeTestRule) : UnityHost(compose) {
    /**
     * Keyed by button text, so only repeated taps of the same label are spaced, not taps of
     * different labels.
     */
    private val lastTap = mutableMapOf<String, Long>()

    /**
     * Uses its own task id, so its answer never counts toward another task's answer.
     */
    fun logout(task: String) = call { api.logout(task, it) }

    /** Opens the landing (or takeover) page. */
    fun open(takeover: Boolean = false, task: String = "open") =
        open(task) { t, c -> if (takeover) api.openTakeoverPage(t, host, c) else api.openLandingPage(t, host, c) }

    fun tap(text: String) {
        // Screens appear asynchronously after a click, so the tap waits until a clickable node
        // with this exact text exists.
        waitFor { compose.onAllNodes(hasText(text) and hasClickAction()).fetchSemanticsNodes().isNotEmpty() }
        // A person takes a moment before tapping a button again (buttons ignore a tap within a second of the last).
        val wait = 1_100 - (System.currentTimeMillis() - (lastTap[text] ?: 0L))
        // For example, if the label was last tapped 300 ms ago, the wait is 1100 − 300 = 800 ms. A
        // label never tapped counts from time 0, so the wait is negative and there is no sleep.
        if (wait > 0) Thread.sleep(wait)
        // Recorded before the click, so the next tap of this label measures its delay from this
        // one.
        lastTap[text] = System.currentTimeMillis()
        // `onLast` takes the last matching node, so when several nodes show the label the latest
        // in tree order is clicked. Scrolling is attempted, but its failure is ignored because not
        // every node sits in a scrollable container.
        compose.onAllNodes(hasText(text) and hasClickAction()).onLast().apply { runCatching { performScrollTo() } }.performClick()
    }

    /** Ticks or unticks the consent box (the row's own click). */
    fun toggleConsent(sentence: String) {
        waitForText(sentence, substring = true)
        // `onNodeWithText` expects exactly one node, so the sentence fragment must match a single
        // node.
        compose.onNodeWithText(sentence, substring = true).performSemanticsAction(SemanticsActions.OnClick)
    }

    /** Drags the puzzle piece onto its hole, as a person would. */
    fun solvePuzzle() {
        // The puzzle may be laid out some time after the MEGA or Guest tap.
        waitFor { puzzle() != null }
        // Up to three drags. The `return` below leaves the method as soon as the puzzle is gone,
        // and a drag that misses leaves it up for another try.
        repeat(3) {
            val (piece, hole) = puzzle() ?: return
            val root = compose.onRoot().fetchSemanticsNode().layoutInfo
            // A drag is recognised only after the pointer moves `touchSlop`, so the end point is
            // pushed that far past the hole's centre along the drag line.
            val slop = root.viewConfiguration.touchSlop
            val from = center(piece)
            val delta = center(hole) - from
            val length = hypot(delta.x, delta.y)
            // For example, a piece centre at (100, 500), a hole centre at (400, 500) and a slop of
            // 8 give delta (300, 0), length 300 and end (408, 500).
            val end = from + delta + Offset(delta.x / length * slop, delta.y / length * slop)
            compose.onRoot().performTouchInput {
                down(from)
                // Moves in ten equal steps instead of jumping, so the first step covers a tenth of
                // the way.
                for (i in 1..10) moveTo(from + (end - from) * (i / 10f))
                up()
            }
            // Lets the drop be handled before `puzzle()` is checked again.
            compose.waitForIdle()
        }
    }

    /**
     * Top-left corner in root coordinates plus half the width and height, all in px.
     */
    private fun center(node: LayoutInfo) =
        node.coordinates.positionInRoot() + Offset(node.width / 2f, node.height / 2f)

    /** The puzzle's piece (moved by an offset in px) and hole (placed by an offset in dp), if shown. */
    private fun puzzle(): Pair<LayoutInfo, LayoutInfo>? {
        // The piece and hole carry no text or test tag, so every layout node under every root is
        // collected and searched.
        val nodes = mutableListOf<LayoutInfo>()
        fun walk(node: Any) {
            nodes += node as LayoutInfo
            // Children are read by reflection through `getChildren$ui_release`. If no method has
            // that name, `getMethod` throws.
            @Suppress("UNCHECKED_CAST")
            (node.javaClass.getMethod("getChildren\$ui_release").invoke(node) as List<Any>).forEach(::walk)
        }
        // Walks every root, not just the first, so nodes in other windows are found too.
        compose.onAllNodes(isRoot()).fetchSemanticsNodes().forEach { walk(it.layoutInfo) }
        // Compares modifier element classes by simple name only.
        fun LayoutInfo.has(name: String) = getModifierInfo().any { it.modifier.javaClass.simpleName == name }
        // The piece is offset in px and takes pointer input, and the hole is offset in dp and has
        // a background. Each is the first placed node in walk order that matches.
        val piece = nodes.firstOrNull { it.isPlaced && it.has("OffsetPxElement") && it.has("SuspendPointerInputElement") }
        val hole = nodes.firstOrNull { it.isPlaced && it.has("OffsetElement") && it.has("BackgroundElement") }
        // Null unless both are found, so a half-drawn puzzle counts as not shown.
        return if (piece != null && hole != null) piece to hole else null
    }

    /** Taps the captcha so that it hands a token to the form. */
    fun passCaptcha() {
        // Waits for the tagged node, then scrolls it into view before clicking. `waitForIdle` lets
        // the token reach the form before the next step.
        waitFor { compose.onAllNodes(hasTestTag("hCaptcha")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasTestTag("hCaptcha")).performScrollTo().performClick()
        compose.waitForIdle()
    }
}
