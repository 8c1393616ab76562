/*
 * Turns MEGA login screen actions into navigation, a login call and saving of the remembered
 * e-mail. The screen calls submitAction, which emits into a shared flow, and a collector started
 * in init passes each action to handleAction one at a time. A confirm starts performLogin. Its
 * use-case result stream drives the loading indicator, then navigates to either the error result
 * screen or the Unity success result.
 */
package com.pribenia.sdk.presentation.login.mega

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.pribenia.sdk.data.datasource.remote.Result
import com.pribenia.sdk.domain.usecases.login.MegaLoginAndBindGameIdUseCase
import com.pribenia.sdk.domain.usecases.login.SaveUserSaveEmailUseCase
import com.pribenia.sdk.exception.MegaException
import com.pribenia.sdk.presentation.login.LoginViewModelUtils
import com.pribenia.sdk.presentation.login.navi.LoginNavigationDirections
import com.pribenia.sdk.presentation.unity.UnityActivityAction
import com.pribenia.sdk.presentation.unity.UnityResult
import com.pribenia.sdk.presentation.util.OAuthType
import com.pribenia.sdk.presentation.util.TokenType
import com.pribenia.sdk.presentation.util.result.ViewResult
import com.orhanobut.logger.Logger

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * isTakeover is passed unchanged to every login call this instance makes.
 */
class LoginMegaViewModel constructor(val isTakeover: Boolean = false) : ViewModel(),
    LoginViewModelUtils{

    private val saveEmailUseCase by lazy { SaveUserSaveEmailUseCase() }
    /**
     * No replay or buffer is configured, so an action emitted while nothing collects is lost; the
     * collector started in init must stay active.
     */
    private val _actions = MutableSharedFlow<LoginMegaAction>()
    private val loginAndBindGameIdUseCase : MegaLoginAndBindGameIdUseCase by lazy { MegaLoginAndBindGameIdUseCase() }
    init {
        collectActions()
    }

    private fun collectActions() {
        viewModelScope.launch {
            _actions.collect { action ->
                handleAction(action)
            }
        }
    }


    private fun handleAction(action: LoginMegaAction) {
        when(action){
            is LoginMegaAction.OnConfirmAction -> {
                // performLogin only launches a coroutine, so the e-mail is saved or cleared right
                // away, before the login result is known and whatever that result turns out to be.
                performLogin(action.account, action.password, action.token, action.tokenType,)
                // An empty value clears the remembered e-mail
                saveEmailUseCase.execute(if(action.rememberEmail) action.account else "")
            }
            LoginMegaAction.OnForgetPasswordAction -> {
                navigationManager().navigate(LoginNavigationDirections.reset)
            }
            LoginMegaAction.OnRegisterAction -> {
                navigationManager().navigate(LoginNavigationDirections.register)
                Logger.d("LoginMegaAction.OnRegisterAction")
            }
            LoginMegaAction.OnBackAction -> {
                back()
            }
        }

    }


    private fun onLoginFail(exception: MegaException) {
        // The exception reaches the result screen only as its string value inside a BackError
        // login result.
        navigationManager().navigate(LoginNavigationDirections.Result.loginResult(ViewResult.Login.BackError(exception.toStringValue())))
    }

    private fun onLoginSuccess() {
        navigationManager().navigate(
            LoginNavigationDirections.Unity.result(
                UnityResult.OnUnityActivityActionResult(UnityActivityAction.OnLoginSuccessAction)
            )
        )
    }

    private fun performLogin(
        account: String,
        password: String,
        token: String,
        tokenType: TokenType,
    ) {
        // Runs in viewModelScope, so collection stops when the view model is cleared; a second
        // confirm starts a separate collection alongside the first.
        viewModelScope.launch {
            loginAndBindGameIdUseCase.execute(
                account,
                password,
                token,
                tokenType = tokenType,
                isTakeover = isTakeover,
                oAuthType = OAuthType.MEGA
            )
                .collect { result ->
                    when (result) {
                        is Result.Error -> {
                            // The loading indicator is hidden before navigating, on both error and
                            // success.
                            hideLoading()
                            onLoginFail(result.exception)
                        }

                        Result.Loading -> {
                            loading()
                        }

                        is Result.Success -> {
                            hideLoading()
                            onLoginSuccess()
                        }
                    }
                }
        }


    }

    /**
     * This is the screen's entry point. emit can suspend until the collector takes the action, so
     * it runs inside a launched coroutine rather than blocking the caller.
     */
    internal fun submitAction(action: LoginMegaAction) {
        viewModelScope.launch {
            _actions.emit(action)
        }
    }


}
