/*
 * Drives the change-password screen: UI events come in through submitAction, are emitted into a
 * shared flow and are collected by a coroutine started at construction, which routes each one to
 * the reset, send-code or back handler. The view state holds only the signed-in email, which
 * initState loads. Once the password change succeeds, the token is refreshed, and the refresh
 * result decides which member result screen to navigate to.
 */
package com.pribenia.sdk.presentation.member.change

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.pribenia.sdk.R
import com.pribenia.sdk.data.datasource.remote.Result
import com.pribenia.sdk.domain.usecases.login.GetLoginResultUseCase
import com.pribenia.sdk.domain.usecases.until.RefreshTokenUseCase
import com.pribenia.sdk.exception.MegaException
import com.pribenia.sdk.presentation.member.MemberViewModelUtils
import com.pribenia.sdk.presentation.member.navi.MemberNavigationDirections
import com.pribenia.sdk.presentation.util.StringValue
import com.pribenia.sdk.presentation.util.password.ResetPasswordViewModel
import com.pribenia.sdk.presentation.util.result.ViewResult
import com.pribenia.sdk.ui.composeable.until.component.HeaderType
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

internal class ChangePasswordViewModel : ResetPasswordViewModel(), MemberViewModelUtils {
    /**
     * Both use cases are created on first use, so constructing the view model does not build them.
     */
    private val getLoginResultUseCase: GetLoginResultUseCase by lazy { GetLoginResultUseCase() }
    private val refreshTokenUseCase: RefreshTokenUseCase by lazy { RefreshTokenUseCase() }
    private val _state = mutableStateOf(ChangePasswordViewState())
    /**
     * This flow has no replay or buffer, so an action emitted while nothing collects it is
     * dropped; the collector started in init is the one that receives actions.
     */
    private val _actions = MutableSharedFlow<ChangePasswordAction>()


    /**
     * Collection starts at construction so that the collector exists before the screen can submit
     * anything.
     */
    init {
        collectActions()
    }

    fun initState() {
        val loginResult = getLoginResultUseCase.execute()
        // With no stored login result the state is left unchanged, so the email keeps its empty
        // default.
        if (loginResult != null) {
            setState(
                ChangePasswordViewState(email = loginResult.email)
            )
        }
    }

    private fun collectActions() {
        viewModelScope.launch {
            // Actions are handled one at a time in this single coroutine, in the order they were
            // emitted.
            _actions.collect {
                handleAction(it)
            }
        }
    }

    private fun handleAction(action: ChangePasswordAction) {
        when (action) {
            is ChangePasswordAction.OnConfirmAction -> {
                performResetPassword(
                    action.password,
                    action.verifyCode,
                    action.tokenType,
                    action.token
                )
            }

            is ChangePasswordAction.OnSendVerifyCodeAction -> {
                performSendVerifyCode(action.email, action.tokenType, action.token)
            }

            ChangePasswordAction.OnBackAction -> {
                back()
            }
        }
    }

    /**
     * Launching in viewModelScope lets non-suspending UI code submit actions; emit suspends until
     * the collector has taken the action.
     */
    internal fun submitAction(action: ChangePasswordAction) {
        viewModelScope.launch {
            _actions.emit(action)
        }
    }

    private fun setState(state: ChangePasswordViewState) {
        _state.value = state
    }

    override fun dismissLoading() {
        hideLoading()
    }

    override fun showLoading() {
        loading()
    }

    override fun resetPasswordSuccess() {
        changePasswordSuccess()
    }

    override fun onError(exception: MegaException) {
        performBackError(exception, HeaderType.MemberHeaderType.Change(false))
    }

    fun getState(): ChangePasswordViewState = _state.value

    /**
     * This runs after a successful change. The refresh flow shows loading while it is in progress,
     * and each final result hides loading before navigating.
     */
    private fun changePasswordSuccess() {
        viewModelScope.launch {
            refreshTokenUseCase.execute().collect { result ->
                when (result) {
                    is Result.Error -> {
                        hideLoading()
                        // The password is already changed at this point, but a failed refresh
                        // still ends on an exit-error result that asks the user to log in again.
                        pleaseReLogin()
                    }

                    Result.Loading -> {
                        loading()
                    }

                    is Result.Success -> {
                        hideLoading()
                        refreshTokenSuccess()
                    }
                }
            }
        }
    }

    private fun pleaseReLogin() {
        navigationManager().navigate(
            MemberNavigationDirections.MemberResult.memberResult(
                ViewResult.Member.ExitError(
                    StringValue.StringResource(R.string.error_try_relogin_1019),
                    MegaException(MegaException.ERROR_TRY_RELOGIN)
                )
            )
        )
    }

    private fun refreshTokenSuccess() {
        navigationManager().navigate(
            MemberNavigationDirections.MemberResult.memberResult(
                ViewResult.Member.ChangeSuccess(StringValue.StringResource(R.string.change_password_success_text))
            )
        )
    }

}
