package com.pribenia.sdk.shared

import android.app.Application
import android.content.ComponentName
import android.os.Bundle
import android.os.Looper
import androidx.activity.compose.setContent
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.pribenia.sdk.SDKManager
import com.pribenia.sdk.presentation.NavigationCommand
import com.pribenia.sdk.presentation.util.Patterns
import com.pribenia.sdk.ui.composeable.until.TaskActivity
import com.pribenia.sdk.ui.composeable.until.collectDirections
import com.pribenia.stub.AndroidKeyStoreStub
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

private fun command(route: String) = object : NavigationCommand { override val destination = route }

/** A navigation manager's commands, as the login/member/binding managers hold them. */
object TestDirections {
    val none = command("")
    val back = command("back")
    val toA = command("toA")
    val direction = MutableStateFlow(none)
    fun go(c: NavigationCommand) { direction.value = c }
}

/** Three screens a, b, c handed to the shared collector, as the SDK's activities do. */
class CollectorActivity : TaskActivity() {
    override fun onCreateImpl(savedInstanceState: Bundle?) {
        setContent {
            val controller = rememberNavController()
            NavHost(controller, "a") {
                composable("a") { Text("screen a") }
                composable("b") { Text("screen b") }
                composable("c") { Text("screen c") }
            }
            LaunchedEffect(controller) {
                collectDirections(controller, TestDirections.direction, TestDirections.none, TestDirections.back,
                    popTo = mapOf(TestDirections.toA to "a"))
            }
        }
    }
}

@RunWith(RobolectricTestRunner::class)
class SharedPartsTest {
    @get:Rule val compose = createEmptyComposeRule()

    @Before fun setUp() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        AndroidKeyStoreStub.install()
        SDKManager.init(app)
        shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, CollectorActivity::class.java))
    }

    private fun go(c: NavigationCommand) {
        TestDirections.go(c)
        shadowOf(Looper.getMainLooper()).idle()
        compose.waitForIdle()
    }

    private fun shows(screen: String) = compose.onNodeWithText("screen $screen").assertExists()

    @Test fun collector_repeatedBackIsNotLost_popToAndBackOnFirstScreenFinishes() {
        val scenario = ActivityScenario.launch(CollectorActivity::class.java)
        compose.waitForIdle()
        go(command("b")); go(command("c")); shows("c")
        go(TestDirections.back); shows("b")
        go(TestDirections.back); shows("a")
        go(command("b")); go(command("c")); go(TestDirections.toA); shows("a")
        assertSame(TestDirections.none, TestDirections.direction.value)
        go(TestDirections.back)
        scenario.onActivity { assertTrue(it.isFinishing) }
        scenario.close()
    }

    @Test fun patterns_emailAndPasswordRules() {
        assertTrue(Patterns.email.matcher("player@example.com").matches())
        assertFalse(Patterns.email.matcher("player@").matches())
        assertFalse(Patterns.email.matcher("").matches())
        assertTrue(Patterns.password.matcher("abcdefg1").matches())
        assertFalse(Patterns.password.matcher("abcdefgh").matches()) // no digit
        assertFalse(Patterns.password.matcher("12345678").matches()) // no letter
        assertFalse(Patterns.password.matcher("abc1").matches()) // shorter than 8
    }
}
