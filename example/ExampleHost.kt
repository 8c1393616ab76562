// Stand-in for the Unity player that hosts the SDK: run under Robolectric by
//   mvn -B -q test -Dtest=ExampleHost -Dcalls="setup 0 client1 1 game 0; getToken; logout"
// Each call is a UnityAPI method name and its arguments in UnityAPI's order, leaving out the task id,
// the Activity/Context and the callback ("" is an empty string, arrays are comma-separated).
// -DstoreCode=MKT_ONE gives the OneStore store code that the device's OneStore app would answer.
package com.pribenia.example

import android.app.Activity
import android.os.Looper
import com.pribenia.sdk.KotlinCallback
import com.pribenia.sdk.UnityAPI
import com.pribenia.stub.AndroidKeyStoreStub
import com.pribenia.stub.BackendStub
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * Runs on Robolectric's simulated Android, so UnityAPI needs no device; each scripted call is
 * matched to a method, filled with arguments, invoked and awaited before the next one.
 */
@RunWith(RobolectricTestRunner::class)
class ExampleHost {
    /**
     * Holds the task ids that were invoked but not yet answered. The callback removes them, await
     * loops while its id is still here, and any id left at the end is printed as unanswered.
     */
    private val pending = mutableSetOf<String>()
    /**
     * Controllers of the Activities the SDK started, kept in start order so the final cleanup can
     * destroy the newest first.
     */
    private val opened = mutableListOf<ActivityController<out Activity>>()

    private val callback = object : KotlinCallback {
        override fun callback(taskID: String, json: String, error: String) {
            println("$taskID $json $error")
            pending -= taskID
        }
    }

    @Test
    fun run() {
        AndroidKeyStoreStub.install()
        System.getProperty("storeCode")?.let { com.gaa.sdk.iap.PurchaseClient.storeCode = it }
        println("backend stand-in at " + BackendStub.start())
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val unity = UnityAPI()
        // A missing or blank calls property falls back to this fixed script.
        val calls = System.getProperty("calls")?.takeIf { it.isNotBlank() }
            ?: "setup 0 client1 1 game 0; getToken; getAnnouncementInfo en; getAnnouncementUrls en; getAnnouncementUrl en; refreshToken; logout; parseTest a@b.c pw"
        // The index gives the task ids in order: t1, t2, and so on.
        calls.split(';').map { it.trim() }.filter { it.isNotEmpty() }.forEachIndexed { i, call ->
            val words = call.split(Regex("\\s+"))
            val taskID = "t${i + 1}"
            println("> $taskID $call")
            // words.size includes the method name, which lines up with the task id's String
            // parameter. For "setup 0 client1 1 game 0" that is six words, so setup must have six
            // plain parameters besides its Activity and callback.
            val method = UnityAPI::class.java.methods.firstOrNull { m ->
                m.name == words[0] && m.parameterTypes.count { it.isPlain() } == words.size
            } ?: error("UnityAPI has no ${words[0]} taking ${words.size - 1} arguments")
            val args = words.drop(1).iterator()
            // Parameter 0 always gets the task id, and any parameter the host Activity fits gets
            // host. The rest take the next word in order, and a word written "" becomes the empty
            // string.
            val values = method.parameterTypes.mapIndexed { n, type ->
                when {
                    n == 0 -> taskID
                    KotlinCallback::class.java == type -> callback
                    type.isAssignableFrom(host.javaClass) -> host
                    else -> convert(args.next().let { if (it == "\"\"") "" else it }, type)
                }
            }
            // The id is added before invoke, so an answer given during invoke already finds it and
            // removes it.
            pending += taskID
            method.invoke(unity, *values.toTypedArray())
            await(taskID, settleMs = 3_000)
        }
        // The calls are done: close what they opened, as the user leaving the screens would.
        opened.reversed().filter { !it.get().isDestroyed }.forEach { it.pause().stop().destroy() }
        // Copied with toList because callbacks remove ids from pending while this loop runs.
        pending.toList().forEach { await(it, settleMs = 5_000) }
        pending.forEach { println("$it (no answer)") }
    }

    /**
     * Plain means neither the callback nor Activity or one of its supertypes, such as Context.
     */
    private fun Class<*>.isPlain() = this != KotlinCallback::class.java && !isAssignableFrom(Activity::class.java)

    /**
     * Any other type gets the word as a String. toBoolean gives true only for "true" in any case,
     * and "a,,b" gives [a, b].
     */
    private fun convert(word: String, type: Class<*>): Any = when (type) {
        java.lang.Long.TYPE -> word.toLong()
        Integer.TYPE -> word.toInt()
        java.lang.Boolean.TYPE -> word.toBoolean()
        Array<String>::class.java -> word.split(',').filter { it.isNotEmpty() }.toTypedArray()
        else -> word
    }

    /** Runs the main looper until the task is answered; a started Activity is created as Android would. */
    private fun await(taskID: String, settleMs: Long) {
        val app = shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
        var openedAt = 0L
        val deadline = System.currentTimeMillis() + 60_000
        while (taskID in pending && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            // nextStartedActivity removes the recorded start, so each Intent is built into an
            // Activity only once.
            app.nextStartedActivity?.let { intent ->
                @Suppress("UNCHECKED_CAST")
                val type = Class.forName(intent.component!!.className) as Class<out Activity>
                println("  (starts ${type.simpleName})")
                opened += Robolectric.buildActivity(type, intent).setup()
                openedAt = System.currentTimeMillis()
            }
            // Activities that called finish are driven through pause, stop and destroy, as the
            // system would do.
            opened.filter { it.get().isFinishing && !it.get().isDestroyed }.forEach { it.pause().stop().destroy() }
            // Once something has opened, the wait ends settleMs after the last start even without
            // an answer, and the id stays pending. The loop ends at the latest after sixty
            // seconds.
            if (openedAt > 0 && System.currentTimeMillis() - openedAt > settleMs) return
            Thread.sleep(10)
        }
    }
}
