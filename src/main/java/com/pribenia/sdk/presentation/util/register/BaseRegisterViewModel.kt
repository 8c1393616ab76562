/*
 * Drives a registration screen. UI actions go through submitAction into a shared flow, and a
 * collector started at construction dispatches them to onBack or performRegister. performRegister
 * runs RegisterAndBindGameIdUseCase with OAuthType.MEGA. It maps each emitted Result onto the
 * abstract loading, hideLoading, success and error callbacks that subclasses implement.
 */
package com.pribenia.sdk.presentation.util.register

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pribenia.sdk.data.datasource.remote.Result
import com.pribenia.sdk.domain.usecases.login.RegisterAndBindGameIdUseCase
import com.pribenia.sdk.exception.MegaException
import com.pribenia.sdk.presentation.util.OAuthType
import com.pribenia.sdk.presentation.util.TokenType
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

abstract class BaseRegisterViewModel : ViewModel() {
    /**
     * Created on the first registration attempt rather than at construction.
     */
    private val registerAndBindUseCase: RegisterAndBindGameIdUseCase by lazy {
        RegisterAndBindGameIdUseCase()
    }

    var state by mutableStateOf(RegisterViewState())
        private set

    /**
     * Without replay, an action emitted while no collector is subscribed is lost.
     */
    private val _actions = MutableSharedFlow<RegisterAction>()

    init {
        collectActions()
    }

    abstract fun onBack()
    abstract fun onRegisterSuccess()
    abstract fun onRegisterError(exception: MegaException)

    abstract fun loading()
    abstract fun hideLoading()

    private fun collectActions() {
        viewModelScope.launch {
            _actions.collect { action ->
                handleAction(action)
            }
        }
    }

    private fun handleAction(action: RegisterAction) {
        when (action) {
            is RegisterAction.OnBackAction -> onBack()
            is RegisterAction.OnConfirmAction -> {
                // performRegister launches its own coroutine, so the collector moves on at once,
                // and a second confirm starts a second, concurrent registration.
                performRegister(action.account, action.password, action.token, action.tokenType)
            }
        }
    }

    open fun performRegister(
        account: String,
        password: String,
        token: String,
        tokenType: TokenType
    ) {
        viewModelScope.launch {
            registerAndBindUseCase.execute(account, password, token, tokenType, OAuthType.MEGA)
                .collect { result ->
                    when (result) {
                        is Result.Error -> {
                            // Loading is hidden before the outcome callback, so a subclass
                            // reacting to error or success finds the indicator already dismissed.
                            hideLoading()
                            onRegisterError(result.exception)
                        }

                        is Result.Loading -> loading()

                        is Result.Success -> {
                            hideLoading()
                            onRegisterSuccess()
                        }
                    }
                }
        }
    }

    internal fun submitAction(action: RegisterAction) {
        viewModelScope.launch {
            _actions.emit(action)
        }
    }
}
