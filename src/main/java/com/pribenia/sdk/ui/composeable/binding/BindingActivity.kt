/*
 * Runs the account-binding flow as a Compose navigation graph inside an activity. onCreateImpl
 * calls setup before setting content: setup marks the result as cancelled, reads the takeover flag
 * from the launching intent, hands a CallbackManager to the confirm view model, swallows back
 * presses, starts collecting setup events and passes the flag to the root view model. The content
 * then builds the NavHost and gives the same controller, with BindingNavigationManager.direction
 * and BindingStateManager.state, to NavigationContent. Activity results are forwarded to the
 * CallbackManager so callbacks registered on it receive them.
 */
package com.pribenia.sdk.ui.composeable.binding

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.facebook.CallbackManager
import com.pribenia.sdk.presentation.binding.binding.BindingBindingAccountConfirmViewModel
import com.pribenia.sdk.presentation.binding.binding.BindingBindingAccountViewModel
import com.pribenia.sdk.presentation.binding.BindingStateManager
import com.pribenia.sdk.presentation.binding.navi.BindingNavigationManager
import com.pribenia.sdk.presentation.binding.register.BindingRegisterViewModel
import com.pribenia.sdk.presentation.binding.result.BindingResultViewModel
import com.pribenia.sdk.presentation.binding.root.BindingRootViewModel
import com.pribenia.sdk.presentation.login.navi.BindingNavigationDirections
import com.pribenia.sdk.presentation.unity.UnityViewModel
import com.pribenia.sdk.ui.composeable.binding.root.BindingRootScreen
import com.pribenia.sdk.ui.composeable.until.NavigationContent
import com.pribenia.sdk.ui.composeable.until.TaskActivity
import com.pribenia.sdk.ui.theme.MegaSDKTheme
import kotlinx.coroutines.launch

class BindingActivity : TaskActivity() {
    /**
     * Starts false and is replaced in setup by the intent extra, which also defaults to false when
     * absent.
     */
    internal var isTakeover: Boolean = false
    /**
     * Each view model is scoped to this activity by viewModels(), so the same instance survives
     * moves between destinations in the graph.
     */
    internal val rootViewModel: BindingRootViewModel by viewModels()
    internal val resultViewModel: BindingResultViewModel by viewModels()
    internal val bindingViewModel: BindingBindingAccountViewModel by viewModels()
    internal val confirmViewModel: BindingBindingAccountConfirmViewModel by viewModels()
    internal val registerViewModel: BindingRegisterViewModel by viewModels()
    internal val unityViewModel: UnityViewModel by viewModels()

    /**
     * One manager per activity instance, shared with confirmViewModel in setup and fed by
     * onActivityResult.
     */
    private val callbackManager: CallbackManager = CallbackManager.Factory.create()
    private val navigationManager: BindingNavigationManager = BindingNavigationManager

    @Composable
    private fun IndexScreen(controller: NavHostController) {
        // All four transitions are 700 ms slides: forward navigation slides left and pops slide
        // right, so going back visibly reverses the motion.
        NavHost(
            controller,
            startDestination = BindingNavigationDirections.root.destination,
            modifier = Modifier.fillMaxSize(),
            enterTransition = {
                slideIntoContainer(
                    AnimatedContentTransitionScope.SlideDirection.Left,
                    animationSpec = tween(700)
                )
            },
            exitTransition = {
                slideOutOfContainer(
                    AnimatedContentTransitionScope.SlideDirection.Left,
                    animationSpec = tween(700)
                )
            },
            popEnterTransition = {
                slideIntoContainer(
                    AnimatedContentTransitionScope.SlideDirection.Right,
                    animationSpec = tween(700)
                )
            },
            popExitTransition = {
                slideOutOfContainer(
                    AnimatedContentTransitionScope.SlideDirection.Right,
                    animationSpec = tween(700)
                )
            }) {
            composable(BindingNavigationDirections.root.destination) {
                BindingRootScreen(rootViewModel)
            }
            composable(BindingNavigationDirections.binding.destination) {
                BindingAccountContent(this, it)
            }
            composable(BindingNavigationDirections.register.destination) {
                RegisterContent(this, it)
            }
            // The names in braces are route arguments, so these strings must match the routes used
            // when navigating to these screens.
            composable("binding/binding/confirm{BindingConfirm}") {
                BindingConfirmContent(this, it)
            }
            composable("binding/result/{MemberResult}") {
                ResultContent(this, it)
            }
            composable("member/unity/{UnityResult}") {
                UnityContent(this, it)
            }
        }
    }

    private fun setup() {
        // Cancelled is the default result, so a caller sees RESULT_CANCELED unless a later step
        // sets another result before the activity finishes.
        setResult(Activity.RESULT_CANCELED)

        isTakeover = intent.getBooleanExtra(EXTRA_IS_TAKE_OVER, false)
        // Done before setContent so the confirm step already has its callback manager when the
        // graph first composes.
        confirmViewModel.setup(this, application, callbackManager)

        // Back presses are consumed while the binding flow is shown
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
            }
        })
        // The collector runs in lifecycleScope and is cancelled when the activity is destroyed.
        lifecycleScope.launch {
            launch {
                collectSetupEvents(
                    this@BindingActivity
                )
            }
        }
        // Called after isTakeover has been read from the intent, so the root view model gets the
        // flag that was passed at launch.
        rootViewModel.setupTakeOver(isTakeover)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // super is called first; the manager then dispatches the result to whatever callbacks are
        // registered on it.
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreateImpl(savedInstanceState: Bundle?) {
        // setup has to run before setContent so the flag and view model wiring exist before the
        // first composition.
        setup()
        setContent {
            MegaSDKTheme {
                val navController = rememberNavController()
                IndexScreen(navController)
                // none and back are passed as the directions this helper treats specially
                // alongside the graph's own routes.
                NavigationContent(navController, BindingNavigationManager.direction, BindingStateManager.state,
                    BindingNavigationDirections.none, BindingNavigationDirections.back, navOptions = SingleTopRestoreOptions)
            }
        }
    }

    companion object {
        const val EXTRA_IS_TAKE_OVER = "isTakeOver"

        /**
         * Omitting isTakeOver gives false, the same value setup uses when the extra is missing.
         */
        fun launchActivity(context: Context, isTakeOver: Boolean = false) {
            val intent = Intent(context, BindingActivity::class.java)
            intent.putExtra(EXTRA_IS_TAKE_OVER, isTakeOver)
            context.startActivity(intent)
        }
    }
}
