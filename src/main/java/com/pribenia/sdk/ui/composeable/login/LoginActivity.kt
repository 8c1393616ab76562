/*
 * Runs the login flow as a Compose navigation graph inside an activity. A caller starts it with a
 * takeover flag in the intent. onCreateImpl reads that flag, registers the back callback and
 * starts the setup coroutine, then sets the content. IndexScreen builds the view model factory
 * from the flag and hands the shared Facebook CallbackManager to the root view model. It then maps
 * each route string to its screen, and onActivityResult forwards results to the same
 * CallbackManager.
 */
package com.pribenia.sdk.ui.composeable.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import com.facebook.CallbackManager
import com.pribenia.sdk.domain.usecases.login.GetLoginResultUseCase
import com.pribenia.sdk.presentation.login.LoginViewModelFactory
import com.pribenia.sdk.presentation.login.forget.ForgetPasswordViewModel
import com.pribenia.sdk.presentation.login.guest.GuestViewModel
import com.pribenia.sdk.presentation.login.mega.LoginMegaViewModel
import com.pribenia.sdk.presentation.login.navi.LoginNavigationDirections
import com.pribenia.sdk.presentation.login.policies.LoginPoliciesViewModel
import com.pribenia.sdk.presentation.login.register.LoginRegisterViewModel
import com.pribenia.sdk.presentation.login.result.LoginResultViewModel
import com.pribenia.sdk.presentation.login.root.LoginRootViewModel
import com.pribenia.sdk.presentation.unity.UnityViewModel
import com.pribenia.sdk.ui.composeable.until.TaskActivity
import com.pribenia.sdk.ui.theme.MegaSDKTheme
import kotlinx.coroutines.launch

class LoginActivity : TaskActivity() {

    companion object {
        const val EXTRA_IS_TAKE_OVER = "isTakeOver"

        /**
         * The flag travels as a boolean extra under EXTRA_IS_TAKE_OVER. Leaving it out gives
         * false.
         */
        fun launchActivity(context: Context, isTakeOver: Boolean = false) {
            context.startActivity(Intent(
                context,
                LoginActivity::class.java
            ).apply {
                putExtra(EXTRA_IS_TAKE_OVER, isTakeOver )
            })
        }
    }

    internal val unityViewModel : UnityViewModel by viewModels()

    /**
     * setup writes this before setContent runs, and IndexScreen reads it when it builds
     * LoginViewModelFactory. Setting it after composition has started would not reach view models
     * already created.
     */
    internal var isTakeover = false
    internal val registerViewModel : LoginRegisterViewModel by viewModels()

    internal val resetPasswordViewModel : ForgetPasswordViewModel by viewModels()


    internal val resultViewModel : LoginResultViewModel by viewModels()

    internal val policesViewModel : LoginPoliciesViewModel by viewModels()

    internal val guestLoginViewModel : GuestViewModel by viewModels()

    /**
     * One instance is shared by the root view model's setup and onActivityResult, so results come
     * back to the same manager that was handed out.
     */
    private var callbackManager : CallbackManager = CallbackManager.Factory.create()

    /**
     * Built on first access through LoginResultUseCaseProvider, which in practice happens in
     * alreadyLogin during the first composition.
     */
    internal val getLoginResultUseCase: GetLoginResultUseCase by lazy(LoginResultUseCaseProvider)

    @Composable
    internal fun IndexScreen(controller : NavHostController) {

        // An existing login opens the forbidden screen instead of the login root. Remembered, so a
        // login made on this page does not turn the start into the forbidden screen.
        val startDestination: String = remember { if (alreadyLogin()) LoginNavigationDirections.forbidden.destination else LoginNavigationDirections.root.destination }

        // A new factory is made on each composition. The viewModels delegates only use it when the
        // ViewModelStore has no instance yet, so a retained view model keeps the flag it was
        // created with.
        val viewModelFactory: LoginViewModelFactory = LoginViewModelFactory(isTakeover)

        val loginRootViewModelDelegate = viewModels<LoginRootViewModel>(factoryProducer = RootViewModelProvider(viewModelFactory))
        // Reading this delegate in the next statement creates or fetches the root view model. So
        // setup runs on every composition of IndexScreen, not just once.
        val loginRootViewModel: LoginRootViewModel by loginRootViewModelDelegate

        // Passed as an unresolved delegate, so the mega view model is only created when its route
        // first reads it.
        val loginMegaViewModelDelegate = viewModels<LoginMegaViewModel>(factoryProducer = LoginMegaViewModelProvider(viewModelFactory))

        loginRootViewModel.setup(
            activity = this,
            application = application,
            callbackManager = callbackManager
        )

        // Forward moves slide left and back moves slide right, each over 700 ms.
        NavHost(
            navController = controller ,
            startDestination = startDestination,
            modifier = Modifier.fillMaxSize(),
            enterTransition = LoginEnterTransition,
            exitTransition = LoginExitTransition,
            popEnterTransition = LoginPopEnterTransition,
            popExitTransition = LoginPopExitTransition
        ) {

            composable(LoginNavigationDirections.forbidden.destination){
                ForbiddenRoute(activity = this@LoginActivity)(this, it)
            }

            composable(LoginNavigationDirections.root.destination) {
                LoginRootRoute(loginRootViewModelDelegate)(this, it)
            }

            composable(LoginNavigationDirections.mega.destination) {
                LoginMegaRoute(loginMegaViewModelDelegate)(this, it)
            }

            composable(LoginNavigationDirections.register.destination) {
                RegisterRoute(this@LoginActivity)(this, it)
            }

            composable(LoginNavigationDirections.guest.destination) {
                GuestRoute(this@LoginActivity)(this, it)
            }

            composable(LoginNavigationDirections.reset.destination) {
                ForgetPasswordRoute(this@LoginActivity)(this, it)
            }

            // Unlike the routes above, these are literal templates with a path argument. For
            // example, "login/unity/x" matches this one with UnityResult = "x".
            composable("login/unity/{UnityResult}") {
                UnityResultRoute(this@LoginActivity)(this, it)
            }

            composable("login/result/{loginResult}") {
                ResultRoute(this@LoginActivity)(this, it)
            }

            composable("polices/{polices}") {
                PoliciesRoute(this@LoginActivity)(this, it)
            }

        }
    }

    /**
     * A null result from the use case counts as not logged in. Otherwise either flag is enough: a
     * guest login with an incomplete account still returns true.
     */
    private fun alreadyLogin() : Boolean {
        val result = getLoginResultUseCase.execute() ?: return false
        return result.isGuestLogin || result.isAccountComplete
    }


    private fun setup() {
        // A missing extra gives false, which matches the default of launchActivity.
        isTakeover = intent.getBooleanExtra(EXTRA_IS_TAKE_OVER , false)

        onBackPressedDispatcher.addCallback(
            owner = this,
            onBackPressedCallback =  loginBackCallback()
        )

        // Bound to lifecycleScope, so the setup coroutine is cancelled when the activity is
        // destroyed.
        lifecycleScope.launch {
            launch {
                loginSetupCoroutine(this@LoginActivity)
            }
        }

    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Facebook login results come back to the activity through this deprecated callback, and
        // they only reach the login flow if they are forwarded to callbackManager.
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreateImpl(savedInstanceState: Bundle?) {
        // setup must come before setContent so that isTakeover is already set when IndexScreen
        // builds its factory.
        setup()
        setContent {
            MegaSDKTheme {
                loginContent(this@LoginActivity)
            }
        }
    }
}
