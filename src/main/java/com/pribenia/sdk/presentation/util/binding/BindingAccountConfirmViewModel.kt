/*
 * A base view model for a screen that asks the user to confirm binding an account through Google,
 * Facebook or MEGA. Clicks go through submitAction into a shared flow. A coroutine started in init
 * collects that flow and routes each action through handleAction, and a yes click picks the
 * sign-in path from the stored binding type. setup must run before any binding because it fills
 * the lateinit activity, application and credential manager and registers the Facebook callback.
 * initState must also run first, since it fills the memberStatus that the bind step sends.
 * Results, errors, loading and navigation all go to abstract hooks that subclasses implement.
 */
package com.pribenia.sdk.presentation.util.binding

import android.app.Activity
import android.app.Application
import androidx.compose.runtime.mutableStateOf
import androidx.credentials.CredentialManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.pribenia.sdk.R
import com.pribenia.sdk.data.datasource.remote.Result
import com.pribenia.sdk.domain.usecases.login.GetLoginResultUseCase
import com.pribenia.sdk.domain.usecases.login.OAuthLoginAndBindAccountUseCase
import com.pribenia.sdk.domain.usecases.login.oauth.LoginFacebookUseCase
import com.pribenia.sdk.domain.usecases.login.oauth.LoginGoogleUseCase
import com.pribenia.sdk.domain.usecases.member.GetMemberStatusUseCase
import com.pribenia.sdk.exception.MegaException
import com.pribenia.sdk.presentation.util.OAuthType
import com.pribenia.sdk.presentation.util.StringValue
import com.orhanobut.logger.Logger
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.launch

abstract class BindingAccountConfirmViewModel : ViewModel() {

    private lateinit var application: Application
    private lateinit var activity: Activity
    private lateinit var credentialManager: CredentialManager
    private val getMemberStatusUseCase by lazy { GetMemberStatusUseCase() }
    private val loginWithFacebookUseCase by lazy { LoginFacebookUseCase() }
    private val googleLoginUseCase by lazy { LoginGoogleUseCase() }
    private val getLoginResultUseCase by lazy { GetLoginResultUseCase() }
    private val oAuthLoginAndBindAccountUseCase by lazy { OAuthLoginAndBindAccountUseCase() }
    private var isGuest = true

    /**
     * Compose state holder. Every update replaces the whole value through setState, usually with a
     * copy of the current state.
     */
    private val mutableState = mutableStateOf(BindingAccountConfirmViewState())
    val state: BindingAccountConfirmViewState
        get() = mutableState.value

    /**
     * With no replay and no extra buffer, a value emitted while nothing is collecting is dropped.
     * When the collector is active, emit suspends until it takes the value, so actions are handled
     * one at a time and in order.
     */
    private val _actions = MutableSharedFlow<BindingAccountConfirmViewAction>(
        extraBufferCapacity = 0,
        replay = 0
    )

    init {
        collectActions()
    }

    private fun collectActions() {
        viewModelScope.launch {
            _actions.collect {
                handleAction(it)
            }
        }
    }

    fun setup(
        activity: Activity,
        application: Application,
        callbackManager: CallbackManager
    ) {
        this.activity = activity
        this.application = application
        this.credentialManager = CredentialManager.create(application)
        // Falls back to guest when no login result is stored.
        isGuest = getLoginResultUseCase.execute()?.isGuestUser ?: true
        // Registers on the shared LoginManager with the given callbackManager. The host activity
        // must pass its activity results to that callbackManager for these callbacks to fire.
        LoginManager.getInstance()
            .registerCallback(
                callbackManager,
                object : FacebookCallback<LoginResult> {
                    override fun onCancel() {
                        Logger.e("onCancel: User cancelled the login process.")
                        // A cancel is reported through onFail like any other failure, with a fixed
                        // code as the argument of the error string.
                        onFail(
                            MegaException(
                                MegaException.ERROR_OAUTH_LOGIN_FB,
                                StringValue.StringResource(
                                    R.string.error_login_third_code,
                                    "-8",
                                )
                            )
                        )
                    }

                    override fun onError(exception: FacebookException) {
                        Logger.e("onError: $exception")
                        // A null exception message becomes the text "null" in the error string.
                        onFail(
                            MegaException(
                                MegaException.ERROR_OAUTH_LOGIN_FB,
                                StringValue.StringResource(
                                    R.string.error_login_third_code,
                                    exception.message.toString()
                                )
                            )
                        )
                    }

                    override fun onSuccess(result: LoginResult) {
                        Logger.e("onSuccess: $result")
                        Logger.d("onSuccess: access token received")
                        Logger.d("onSuccess result.accessToken.userId : ${result.accessToken.userId}")
                        // The Facebook access token goes into the same bind-or-login step that the
                        // Google path uses.
                        performOAuthBindAccountOrLogin(result.accessToken.token, OAuthType.FACEBOOK)
                    }
                })
    }

    private fun loginFB() {
        loginWithFacebookUseCase.execute(activity)
    }

    private fun loginGoogle() {
        viewModelScope.launch {
            // last() waits for the flow to finish and keeps only its final emission. It throws if
            // the flow emits nothing.
            val result = googleLoginUseCase.execute(
                credentialManager = credentialManager,
                activity = activity,
            ).last()
            if (result is Result.Error) {
                onFail(result.exception)
                return@launch
            }
            // Any final result that is not an Error is treated as a Success that holds the token
            // string.
            @Suppress("UNCHECKED_CAST")
            val data = (result as Result.Success<String>).data
            performOAuthBindAccountOrLogin(
                data,
                OAuthType.GOOGLE
            )
        }
    }

    /**
     * Sends the memberStatus from the current state, so initState must have run first. Loading
     * shows the spinner, and both the error and success branches dismiss it before calling their
     * hook.
     */
    private fun performOAuthBindAccountOrLogin(token: String, oAuthType: OAuthType) {
        viewModelScope.launch {
            oAuthLoginAndBindAccountUseCase.execute(
                memberStatus =
                state.memberStatus,
                accessTokenOrIdToken = token,
                oAuthType = oAuthType
            )
                .collect {
                    when (it) {
                        is Result.Error -> {
                            dismissLoading()
                            onFail(it.exception)
                        }

                        Result.Loading -> showLoading()
                        is Result.Success -> {
                            dismissLoading()
                            performBindSuccess()
                        }
                    }
                }
        }
    }

    /**
     * MEGA skips OAuth and hands control to the subclass. Any other value does nothing.
     */
    private fun performBinding() {
        when (state.bindingOAuth) {
            OAuthType.GOOGLE -> {
                loginGoogle()
            }

            OAuthType.FACEBOOK -> {
                loginFB()
            }

            OAuthType.MEGA -> {
                onBindingMegaAccount()
            }

            else -> {

            }
        }
    }

    private fun setState(state: BindingAccountConfirmViewState) {
        mutableState.value = state
    }

    /**
     * If the member status lookup throws, the state is left unchanged and onExitError is called
     * instead.
     */
    fun initState(oAuthType: OAuthType, isTakeOver: Boolean) {
        try {
            val memberStatus = getMemberStatusUseCase.execute(isTakeOver)
            setState(
                state.copy(
                    memberStatus = memberStatus,
                    bindingOAuth = oAuthType
                )
            )
        } catch (ex: MegaException) {
            onExitError(ex)
        }
    }


    /**
     * Called from the collector started in init, so actions arrive here in the order they were
     * submitted.
     */
    internal fun handleAction(action: BindingAccountConfirmViewAction) {
        when (action) {
            BindingAccountConfirmViewAction.OnYesClick -> {
                performBinding()
            }
            BindingAccountConfirmViewAction.OnNoClick -> {
                onBack()
            }
        }
    }

    /**
     * Launches a coroutine so callers need not suspend while emit waits for the collector.
     */
    internal fun submitAction(action: BindingAccountConfirmViewAction) {
        viewModelScope.launch {
            _actions.emit(action)
        }
    }

    internal fun performBindSuccess() {
        onBindingSuccess()
    }

    /**
     * Called when initState cannot get the member status.
     */
    abstract fun onExitError(exception: MegaException)

    /**
     * Called for a Facebook cancel or error, a failed Google sign-in and a failed bind.
     */
    abstract fun onFail(exception: MegaException)

    abstract fun onBack()

    /**
     * Called when the yes click selects MEGA binding.
     */
    abstract fun onBindingMegaAccount()

    /**
     * Reached through performBindSuccess after the bind flow emits a Success.
     */
    abstract fun onBindingSuccess()

    /**
     * Called each time the bind flow emits Loading.
     */
    abstract fun showLoading()

    /**
     * Called before onFail or onBindingSuccess in the bind flow.
     */
    abstract fun dismissLoading()
}
