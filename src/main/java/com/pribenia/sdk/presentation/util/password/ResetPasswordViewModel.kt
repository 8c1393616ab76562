/*
 * Runs password-reset and verification-email requests for a subclass screen and turns each emitted
 * Result into UI callbacks. Each perform method launches a coroutine in viewModelScope and
 * collects the use case's flow. Loading maps to showLoading, Error to dismissLoading then onError,
 * and Success to dismissLoading plus, for reset only, resetPasswordSuccess. Subclasses supply the
 * four callbacks, and each use case is created on first use and shared by later calls.
 */
package com.pribenia.sdk.presentation.util.password

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.pribenia.sdk.data.datasource.remote.Result
import com.pribenia.sdk.domain.usecases.until.ResetPasswordUseCase
import com.pribenia.sdk.domain.usecases.until.SendVerifyEmailUseCase
import com.pribenia.sdk.exception.MegaException
import com.pribenia.sdk.presentation.util.TokenType

import kotlinx.coroutines.launch

abstract class ResetPasswordViewModel : ViewModel() {
    /**
     * Built on the first performSendVerifyCode call and reused for every later one.
     */
    private val sendVerifyEmailUseCase by lazy { SendVerifyEmailUseCase() }
    private val resetPasswordUseCase by lazy { ResetPasswordUseCase() }

    abstract fun resetPasswordSuccess()
    abstract fun showLoading()
    abstract fun dismissLoading()
    abstract fun onError(exception: MegaException)

    protected fun performResetPassword(password: String, verifyCode: String, tokenType: TokenType, token: String) {
        viewModelScope.launch {
            resetPasswordUseCase.execute(
                verifyCode,
                password,
                tokenType,
                token,
            ).collect { result ->
                when (result) {
                    is Result.Error -> {
                        // Loading is dismissed before onError runs, so the indicator is already
                        // gone when the error is handled.
                        dismissLoading()
                        onError(result.exception)
                    }

                    is Result.Loading -> {
                        showLoading()

                    }

                    is Result.Success -> {
                        dismissLoading()
                        resetPasswordSuccess()
                    }
                }
            }
        }
    }

    /**
     * Errors hide loading and are reported through onError, as in performResetPassword.
     */
    protected fun performSendVerifyCode(email: String, tokenType: TokenType, token: String) {
        viewModelScope.launch {
            sendVerifyEmailUseCase.execute(
                email = email,
                tokenType = tokenType,
                token = token,
            ).collect { result ->
                when (result) {
                    is Result.Error -> {
                        dismissLoading()
                        onError(result.exception)
                    }
                    is Result.Loading -> showLoading()

                    is Result.Success -> dismissLoading()
                }
            }
        }
    }
}
