/*
 * Runs the forget-password screen: submitted actions pass through a shared flow to a collector
 * started at construction, which sends them to the inherited send-code and reset operations or to
 * back navigation. Loading, error and success callbacks from the base class go to the shared login
 * state and navigation singletons.
 */
package com.pribenia.sdk.presentation.login.forget

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope

import com.pribenia.sdk.R
import com.pribenia.sdk.exception.MegaException
import com.pribenia.sdk.presentation.login.LoginViewModelUtils
import com.pribenia.sdk.presentation.login.navi.LoginNavigationDirections
import com.pribenia.sdk.presentation.util.StringValue
import com.pribenia.sdk.presentation.util.password.ResetPasswordViewModel
import com.pribenia.sdk.presentation.util.result.ViewResult

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * The view model of forget password
 *    */
internal class ForgetPasswordViewModel : ResetPasswordViewModel(),
    LoginViewModelUtils {
    // 创建一个可变状态，表示当前忘记密码的界面状态
    private val stateDelegate = mutableStateOf(ForgetPasswordViewState())
    // 用于传递界面事件的可观察流
    private val _actions = MutableSharedFlow<ForgetPasswordAction>()

    // 初始化 ViewModel 时收集界面事件
    init {
        // This must run before any submission, because the shared flow has no replay or buffer and
        // drops actions emitted while nothing collects.
        collectActions()
    }

    /**
     * 收集界面事件
     */
    private fun collectActions() {
        viewModelScope.launch {
            _actions.collect {
                // Actions are handled one at a time, in emission order.
                handleAction(it)
            }
        }
    }

    /**
     * 提交界面事件
     * @param action ForgetPasswordAction
     */
    internal fun submitAction(action: ForgetPasswordAction) {
        viewModelScope.launch {
            // Emit suspends until the collector takes the action, so it runs in its own coroutine.
            _actions.emit(action)
        }

    }

    /**
     * 处理界面事件
     */
    private fun handleAction(action: ForgetPasswordAction) {
        when (action) {
            is ForgetPasswordAction.OnConfirmAction -> performResetPassword(
                action.password,
                action.verifyCode,
                action.tokenType,
                action.token
            )
            is ForgetPasswordAction.OnSendVerifyCodeAction -> performSendVerifyCode(
                action.email,
                action.tokenType,
                action.token
            )
            ForgetPasswordAction.OnBackAction -> back()
        }
    }

    /**
     * 设置界面状态
     */
    private fun setState(state: ForgetPasswordViewState) {
        stateDelegate.value = state
    }


    /**
     * 获取界面状态
     */
    fun getState(): ForgetPasswordViewState {
        return stateDelegate.value
    }

    /**
     * 显示加载框
     */
    override fun showLoading() {
        // Loading is shown and hidden on the LoginStateManager singleton, not on this view model.
        loading()
    }

    /**
     * 隐藏加载框
     */
    override fun dismissLoading() {
        hideLoading()
    }

    /**
     * 发生错误
     */
    override fun onError(exception: MegaException) {
        // Any error leaves the screen with a BackError login result carrying the exception's text.
        backErrorException(exception)
    }

    /**
     * 重置密码成功
     */
    override fun resetPasswordSuccess() {
        // Success also ends in a login result, carrying a string resource rather than resolved
        // text.
        navigationManager().navigate(
            LoginNavigationDirections.Result.loginResult(
                ViewResult.Login.ResetSuccess(
                    // 重置密码成功
                    StringValue.StringResource(R.string.reset_password_success_text)
                )
            )
        )
    }


}
