/*
 * Runs the member-account flow in one activity. onCreateImpl calls setup first, then builds a
 * Compose tree in which IndexScreen's NavHost maps each member route to a route composable, while
 * NavigationContent takes its direction and state from MemberNavigationManager and
 * MemberStateManager. All view models are obtained with viewModels(), so they are scoped to this
 * activity, and every route composable that receives this@MemberActivity reaches the same
 * instances. Callers start the flow through launchActivity, which writes the takeover flag that
 * setup reads back.
 */
package com.pribenia.sdk.ui.composeable.member

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.activity.compose.setContent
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
import com.pribenia.sdk.presentation.member.binding.MemberBindingAccountConfirmViewModel
import com.pribenia.sdk.presentation.member.binding.MemberBindingAccountViewModel
import com.pribenia.sdk.presentation.member.change.ChangePasswordViewModel
import com.pribenia.sdk.presentation.member.delete.MemberDeactivateViewModel
import com.pribenia.sdk.presentation.member.MemberStateManager
import com.pribenia.sdk.presentation.member.navi.MemberNavigationDirections
import com.pribenia.sdk.presentation.member.navi.MemberNavigationManager
import com.pribenia.sdk.presentation.member.polices.MemberPolicesHomeViewModel
import com.pribenia.sdk.presentation.member.polices.MemberPoliciesViewModel
import com.pribenia.sdk.presentation.member.register.MemberRegisterViewModel
import com.pribenia.sdk.presentation.member.result.MemberResultViewModel
import com.pribenia.sdk.presentation.member.root.MemberRootViewModel
import com.pribenia.sdk.presentation.unity.UnityViewModel
import com.pribenia.sdk.presentation.util.report.MemberServiceReportViewModel
import com.pribenia.sdk.ui.composeable.until.NavigationContent
import com.pribenia.sdk.ui.composeable.until.TaskActivity
import com.pribenia.sdk.ui.theme.MegaSDKTheme
import kotlinx.coroutines.launch

internal class MemberActivity : TaskActivity() {
  /**
   * Stays false unless setup finds the takeover extra set to true in the launching intent.
   */
  internal var isTakeover: Boolean = false
  internal val rootViewModel: MemberRootViewModel by viewModels()
  internal val bindingViewModel: MemberBindingAccountViewModel by viewModels()
  internal val confirmViewModel: MemberBindingAccountConfirmViewModel by viewModels()
  internal val deleteViewModel: MemberDeactivateViewModel by viewModels()
  internal val changeViewModel: ChangePasswordViewModel by viewModels()
  internal val registerViewModel: MemberRegisterViewModel by viewModels()
  internal val resultViewModel: MemberResultViewModel by viewModels()
  internal val memberPrivacyHomeViewModel: MemberPolicesHomeViewModel by viewModels()
  internal val policesViewModel: MemberPoliciesViewModel by viewModels()
  internal val unityViewModel: UnityViewModel by viewModels()
  internal val memberServiceReportViewModel: MemberServiceReportViewModel by viewModels()
  /**
   * Assigned only in setup, so reading it before onCreateImpl has run throws
   * UninitializedPropertyAccessException.
   */
  internal lateinit var webViewResultLauncher: ActivityResultLauncher<Intent>
  /**
   * One instance per activity: the same manager goes to confirmViewModel in setup and receives
   * results in onActivityResult, and the two must match for results to arrive.
   */
  private var callbackManager = CallbackManager.Factory.create()

  override fun onCreateImpl(savedInstanceState: Bundle?) {
    setup()
    setContent {
      MegaSDKTheme {
        val navController = rememberNavController()
        IndexScreen(navController)
        // The popTo map pairs the backBinding direction with the binding screen's route string.
        NavigationContent(navController, MemberNavigationManager.direction, MemberStateManager.state,
          MemberNavigationDirections.none, MemberNavigationDirections.back, exit = MemberNavigationDirections.exit,
          popTo = mapOf(MemberNavigationDirections.backBinding to MemberNavigationDirections.binding.destination))
      }
    }
  }

  @Composable
  internal fun IndexScreen(navController: NavHostController) {
    // Forward navigation slides content left over 700 ms and pops slide it right, so going back
    // plays the reverse motion.
    NavHost(
      navController = navController,
      startDestination = MemberNavigationDirections.root.destination,
      modifier = Modifier.fillMaxSize(),
      enterTransition = {
        slideIntoContainer(AnimatedContentTransitionScope.SlideDirection.Left, tween(700))
      },
      exitTransition = {
        slideOutOfContainer(AnimatedContentTransitionScope.SlideDirection.Left, tween(700))
      },
      popEnterTransition = {
        slideIntoContainer(AnimatedContentTransitionScope.SlideDirection.Right, tween(700))
      },
      popExitTransition = {
        slideOutOfContainer(AnimatedContentTransitionScope.SlideDirection.Right, tween(700))
      },
    ) {
      // Each route composable is built with the activity and then called with the animated scope
      // and the back stack entry.
      composable(MemberNavigationDirections.root.destination) {
        MemberRootRoute(this@MemberActivity)(this, it)
      }
      composable(MemberNavigationDirections.binding.destination) {
        BindingAccountRoute(this@MemberActivity)(this, it)
      }
      composable(MemberNavigationDirections.delete.destination) {
        MemberDeleteComposable(this@MemberActivity)(this, it)
      }
      composable(MemberNavigationDirections.change.destination) {
        ChangePasswordComposable(this@MemberActivity)(this, it)
      }
      composable(MemberNavigationDirections.register.destination) {
        RegisterComposable(this@MemberActivity)(this, it)
      }
      composable(MemberNavigationDirections.report.destination) {
        ServiceReportComposable(this@MemberActivity)(this, it)
      }
      composable(MemberNavigationDirections.privacy.destination) {
        PrivacyHomeComposable(this@MemberActivity)(this, it)
      }
      // Each route reads its own argument from the back stack entry.
      composable("member/binding/confirm{BindingConfirm}") { backStackEntry ->
        BindingConfirmComposable(this@MemberActivity)(this, backStackEntry)
      }
      // These routes are literal patterns with a braced placeholder, so navigating to them must
      // fill in that path segment.
      composable("member/polices/{polices}") { backStackEntry ->
        PoliciesComposable(this@MemberActivity)(this, backStackEntry)
      }
      composable("member/web/{Web}") { backStackEntry ->
        WebResultRoute(this@MemberActivity)(this, backStackEntry)
      }
      composable("member/result/{MemberResult}") { backStackEntry ->
        ResultRoute(this@MemberActivity)(this, backStackEntry)
      }
      composable("member/unity/{UnityResult}") { backStackEntry ->
        UnityResultRoute(this@MemberActivity)(this, backStackEntry)
      }
    }
  }

  private fun setup() {
    // A missing extra gives the default false.
    isTakeover = intent.getBooleanExtra(EXTRA_IS_TAKE_OVER, false)
    // This runs before setContent, so the confirm view model is prepared before any screen is
    // composed.
    confirmViewModel.setup(this, application, callbackManager)
    // registerForActivityResult has to be called before the activity reaches STARTED, and calling
    // it from onCreateImpl meets that rule.
    webViewResultLauncher =
      registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
      ) {
        // Only setAllowStop(false) runs here, whatever the result code or data, so the returned
        // result is not read.
        setAllowStop(false)
      }
    // collectSetup runs in lifecycleScope, so it is cancelled when the activity is destroyed.
    lifecycleScope.launch {
      launch { collectSetup(this@MemberActivity) }
    }
  }

  @Deprecated("Deprecated in Java")
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // super runs first, then the same call goes to the Facebook callback manager, so its results
    // reach the manager shared with confirmViewModel.
    @Suppress("DEPRECATION")
    callbackManager.onActivityResult(requestCode, resultCode, data)
  }

  companion object {
    /**
     * The same key is written by launchActivity and read in setup, so changing it on one side
     * alone makes isTakeover always false.
     */
    private const val EXTRA_IS_TAKE_OVER = "isTakeOver"
    fun launchActivity(
      context: Context,
      isTakeover: Boolean,
    ) {
      val intent = Intent(context, MemberActivity::class.java)
      // For example, launchActivity(context, true) leads setup to set isTakeover to true in the
      // new activity.
      intent.putExtra(EXTRA_IS_TAKE_OVER, isTakeover)
      // The intent has no flags, so a non-activity context may reject this call.
      context.startActivity(intent)
    }
  }
}
