/*
 * Runs the login root screen's flow. UI events go through submitAction into a shared flow that the
 * init block collects and hands to handleAction. Clicks are ignored until the policy box is
 * checked, and login then routes by OAuth type to navigation, the Facebook SDK or Google
 * credentials. Google and Facebook tokens both end in performOAuthLogin, whose result stream shows
 * a loading state and then navigates to a failure or success screen. setup must run before any
 * Facebook or Google login, because it fills the lateinit activity and credential manager and
 * registers the Facebook callback.
 */
package com.pribenia.sdk.presentation.login.root

import android.app.Activity
import android.app.Application
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.credentials.CredentialManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookAuthorizationException
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.pribenia.sdk.R
import com.pribenia.sdk.data.datasource.remote.Result
import com.pribenia.sdk.domain.usecases.login.GuestLoginUseCase
import com.pribenia.sdk.domain.usecases.login.OAuthLoginAndBindGameIdUseCase
import com.pribenia.sdk.domain.usecases.login.oauth.LoginFacebookUseCase
import com.pribenia.sdk.domain.usecases.login.oauth.LoginGoogleUseCase
import com.pribenia.sdk.exception.MegaException
import com.pribenia.sdk.presentation.login.LoginViewModelUtils
import com.pribenia.sdk.presentation.login.navi.LoginNavigationDirections
import com.pribenia.sdk.presentation.unity.UnityActivityAction
import com.pribenia.sdk.presentation.unity.UnityResult
import com.pribenia.sdk.presentation.util.OAuthType
import com.pribenia.sdk.presentation.util.StringValue
import com.pribenia.sdk.presentation.util.polices.PoliceType
import com.pribenia.sdk.presentation.util.result.ViewResult
import com.orhanobut.logger.Logger
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.launch

/**
 * isTakeover only picks the starting status: Takeover when true, NotLoggedIn otherwise, and that
 * status later changes the Mega route and the takeover flag sent to the backend.
 */
internal class LoginRootViewModel(
    isTakeover: Boolean = false,
) : ViewModel(),
    LoginViewModelUtils {
    private val loginWithFacebookUseCase by lazy { LoginFacebookUseCase() }
    private val googleLoginUseCase by lazy { LoginGoogleUseCase() }
    private val oAuthLoginAndBindGameIdUseCase by lazy { OAuthLoginAndBindGameIdUseCase() }
    private val guestLoginUseCase by lazy { GuestLoginUseCase() }
    /**
     * Compose observes this state, so every change replaces the whole object through copy instead
     * of mutating it; the private setter keeps all writes inside this class.
     */
    var state: LoginRootViewState by mutableStateOf(
        LoginRootViewState(
            status =
                if (isTakeover) {
                    LoginStatus.Takeover
                } else {
                    LoginStatus.NotLoggedIn
                },
        ),
    )
        private set
    /**
     * This flow has no replay, so an action emitted while nothing is collecting would be dropped;
     * the collector started in init avoids that.
     */
    private val _actions = MutableSharedFlow<LoginRootViewAction>()
    /**
     * The three lateinit fields below are empty until setup runs, and reading any of them earlier
     * throws.
     */
    private lateinit var application: Application
    private lateinit var activity: Activity
    private lateinit var credentialManager: CredentialManager
    /**
     * This flag is set only after setup has finished registering the Facebook callback.
     */
    private var isSetup = false

    init {
        // The collector starts at construction, so it is already listening before the first
        // submitAction emits.
        collectActions()
    }

    private fun collectActions() {
        viewModelScope.launch {
            _actions.collect { handleAction(it) }
        }
    }

    private fun gotoMegaLogin() {
        // A takeover session goes to the register destination instead of the Mega login
        // destination.
        if (state.status == LoginStatus.Takeover) {
            navigationManager().navigate(LoginNavigationDirections.register)
        } else {
            navigationManager().navigate(LoginNavigationDirections.mega)
        }
    }

    private fun handleAction(action: LoginRootViewAction) {
        when (action) {
            is LoginRootViewAction.OnLoginClick -> {
                // The policy check gates only clicks that come through actions; a direct call to
                // the public login function does not look at it.
                if (state.isCheckPPAndTos) {
                    login(action.method)
                }
            }

            LoginRootViewAction.TogglePPAndTosCheck -> {
                state = state.copy(isCheckPPAndTos = !state.isCheckPPAndTos)
            }

            LoginRootViewAction.OnPPClick -> {
                navigationManager().navigate(
                    LoginNavigationDirections.Policies.polices(
                        PoliceType.PrivacyPolicy,
                    ),
                )
            }

            LoginRootViewAction.OnTosClick -> {
                navigationManager().navigate(
                    LoginNavigationDirections.Policies.polices(
                        PoliceType.TermUser,
                    ),
                )
            }
        }
    }

    private fun loginFB() {
        // The call returns nothing, so success, cancel and error all arrive through the callback
        // registered in setup.
        loginWithFacebookUseCase.execute(activity = activity)
    }

    private fun loginGoogle() {
        viewModelScope.launch {
            // last waits for the use case's flow to complete and keeps only its final emission, so
            // any earlier emissions are skipped.
            val result =
                googleLoginUseCase
                    .execute(
                        credentialManager = credentialManager,
                        activity = activity,
                    ).last()
            if (result is Result.Error) {
                performFail(result.exception)
                return@launch
            }
            // Anything other than an error is expected to carry the Google token
            val data = (result as Result.Success<String>).data
            performOAuthLogin(data, OAuthType.GOOGLE)
        }
    }

    /**
     * Every failure path, whether OAuth, Google or a Facebook cancel or error, ends here, turning
     * the exception into display text for the BackError result screen.
     */
    private fun performFail(exception: MegaException) {
        navigationManager()
            .navigate(
                LoginNavigationDirections.Result.loginResult(
                    ViewResult.Login.BackError(exception.toStringValue()),
                ),
            )
    }

    private fun performGuestLogin() {
        navigationManager().navigate(LoginNavigationDirections.guest)
    }

    private fun performLoginSuccess() {
        navigationManager().navigate(
            LoginNavigationDirections.Unity.result(
                UnityResult.OnUnityActivityActionResult(
                    action = UnityActivityAction.OnLoginSuccessAction,
                ),
            ),
        )
    }

    private fun performOAuthLogin(
        token: String,
        oAuthType: OAuthType,
    ) {
        // The stream can emit Loading several times; each Loading calls loading, while Error and
        // Success first call hideLoading and then navigate.
        viewModelScope.launch {
            oAuthLoginAndBindGameIdUseCase
                .execute(
                    accessTokenOrIdToken = token,
                    oAuthType = oAuthType,
                    isTakeover = state.status == LoginStatus.Takeover,
                ).collect {
                    when (it) {
                        is Result.Error -> {
                            hideLoading()
                            performFail(it.exception)
                        }

                        Result.Loading -> loading()

                        is Result.Success -> {
                            hideLoading()
                            performLoginSuccess()
                        }
                    }
                }
        }
    }

    /**
     * Public entry that skips the policy check. Any OAuthType other than the four handled here
     * falls to the empty else branch and does nothing.
     */
    fun login(method: OAuthType) {
        when (method) {
            OAuthType.MEGA -> {
                gotoMegaLogin()
            }

            OAuthType.GUEST -> {
                performGuestLogin()
            }

            OAuthType.FACEBOOK -> {
                loginFB()
            }

            OAuthType.GOOGLE -> {
                loginGoogle()
            }

            else -> {
                // no impl
            }
        }
    }

    /**
     * Only the status is reset, including from Takeover, while the policy checkbox keeps its
     * current value.
     */
    fun logout() {
        state =
            state.copy(
                status = LoginStatus.NotLoggedIn,
            )
    }

    fun setup(
        activity: Activity,
        application: Application,
        callbackManager: CallbackManager,
    ) {
        // Setup runs once per activity: each recomposition calls it again with the same activity and
        // returns here, while the activity recreated after a configuration change replaces the old
        // one and gets the Facebook callback registered on its own callback manager.
        if (isSetup && this.activity === activity) {
            return
        }
        this.activity = activity
        this.application = application
        // The credential manager is built from the application context, not from the activity
        // stored above.
        credentialManager = CredentialManager.create(application)
        LoginManager.getInstance().registerCallback(
            callbackManager,
            object : FacebookCallback<LoginResult> {
                override fun onCancel() {
                    Logger.i("Facebook login cancel")
                    // Cancel and error both report ERROR_OAUTH_LOGIN_FB and differ only in the
                    // argument given to the string resource.
                    performFail(
                        MegaException(
                            code = MegaException.ERROR_OAUTH_LOGIN_FB,
                            rawMessage =
                                StringValue.StringResource(
                                    R.string.error_login_third_code,
                                    "-8",
                                ),
                        ),
                    )
                }

                override fun onError(exception: FacebookException) {
                    Logger.e("Facebook login error ${exception.message}")
                    if (exception is FacebookAuthorizationException) {
                        // On an authorization error with a token still present, the SDK session is
                        // logged out first, so the next attempt does not reuse that token.
                        if (AccessToken.getCurrentAccessToken() != null) {
                            LoginManager.getInstance().logOut()
                        }
                    }
                    performFail(
                        MegaException(
                            code = MegaException.ERROR_OAUTH_LOGIN_FB,
                            rawMessage =
                                StringValue.StringResource(
                                    R.string.error_login_third_code,
                                    "-2",
                                ),
                        ),
                    )
                }

                override fun onSuccess(result: LoginResult) {
                    Logger.i("Facebook login success")
                    // The Facebook access token goes to the same backend path as the Google token,
                    // tagged FACEBOOK.
                    performOAuthLogin(result.accessToken.token, OAuthType.FACEBOOK)
                }
            },
        )
        // Set last, so the early return above happens only after a full registration has
        // completed.
        isSetup = true
    }

    internal fun submitAction(action: LoginRootViewAction) {
        // emit is a suspend function, so it is launched in the view model scope; the action is
        // then handled in order by the collector from init.
        viewModelScope.launch {
            _actions.emit(action)
        }
    }
}
