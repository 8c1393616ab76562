/*
 * Runs the guest login. Actions pass through a shared flow that is collected for the view model's
 * lifetime, and a GuestLogin starts the use case. The use case's Loading, Error and Success
 * results then drive the loading state, the error report, and a navigation to the Unity result
 * route that carries a Guest landing action.
 */
package com.pribenia.sdk.presentation.login.guest

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pribenia.sdk.data.datasource.remote.Result
import com.pribenia.sdk.domain.usecases.login.GuestLoginUseCase
import com.pribenia.sdk.presentation.login.LoginViewModelUtils
import com.pribenia.sdk.presentation.login.navi.LoginNavigationDirections
import com.pribenia.sdk.presentation.unity.LandingAction
import com.pribenia.sdk.presentation.unity.UnityActivityAction
import com.pribenia.sdk.presentation.unity.UnityResult
import com.pribenia.sdk.presentation.util.TokenType
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * Logs in as a guest with the captcha token the guest screen hands over.
 */
class GuestViewModel : ViewModel(), LoginViewModelUtils {

    private val guestLoginUseCase by lazy { GuestLoginUseCase() }

    /**
     * With no replay and no buffer, emit waits until the collector takes the action, and an action
     * emitted while nothing is collecting is dropped.
     */
    private val _actions = MutableSharedFlow<GuestAction>()

    init {
        // The collector starts in init, before any submitAction can reach the flow.
        collectActions()
    }

    private fun collectActions() {
        viewModelScope.launch {
            // Each action is handled in emit order. performGuestLogin launches its own coroutine,
            // so the collector is free for the next action while a login runs.
            _actions.collect { action ->
                handleAction(action)
            }
        }
    }

    private fun handleAction(action: GuestAction) {
        when (action) {
            is GuestAction.GuestLogin -> performGuestLogin(action.tokenType, action.token)
            GuestAction.BackAction -> back()
            // No effect here.
            GuestAction.CloudFlareHostFail -> {}
        }
    }

    private fun performGuestLogin(tokenType: TokenType, token: String) {
        viewModelScope.launch {
            guestLoginUseCase.execute(tokenType, token).collect { result ->
                when (result) {
                    is Result.Error -> {
                        // The loading state is cleared before the exception is handed to
                        // backErrorException.
                        hideLoading()
                        backErrorException(result.exception)
                    }

                    Result.Loading -> loading()

                    is Result.Success -> {
                        hideLoading()
                        // Unity.result Base64-encodes this UnityResult into a "login/unity/" route
                        // for the NavHost.
                        navigationManager().navigate(
                            LoginNavigationDirections.Unity.result(
                                UnityResult.OnUnityActivityActionResult(
                                    UnityActivityAction.OnLandingLoginResultAction(LandingAction.Guest)
                                )
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Launching here lets UI callbacks submit an action without suspending.
     */
    internal fun submitAction(action: GuestAction) {
        viewModelScope.launch {
            _actions.emit(action)
        }
    }
}
