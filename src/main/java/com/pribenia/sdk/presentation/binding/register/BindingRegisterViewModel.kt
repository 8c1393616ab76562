/*
 * Register view model for the binding flow that, depending on the member status loaded by
 * initState, either binds a new account to the logged-in member or falls back to the base
 * registration. initState must run before performRegister, because memberStatus starts as Guest
 * and the base path is taken until it becomes LoggedIn. The bind path collects the use case's
 * result flow, mapping Loading to the shared loading state and Success or Error to hiding it and
 * then navigating to the binding result screen. Loading calls from the base class are redirected
 * to BindingStateManager through the two overrides.
 */
package com.pribenia.sdk.presentation.binding.register

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewModelScope
import com.pribenia.sdk.R
import com.pribenia.sdk.data.datasource.remote.Result
import com.pribenia.sdk.domain.usecases.member.BindAccountUseCase
import com.pribenia.sdk.domain.usecases.member.GetMemberStatusUseCase
import com.pribenia.sdk.exception.MegaException
import com.pribenia.sdk.presentation.binding.BindingViewModelUtils
import com.pribenia.sdk.presentation.login.navi.BindingNavigationDirections
import com.pribenia.sdk.presentation.member.root.MemberStatus
import com.pribenia.sdk.presentation.util.OAuthType
import com.pribenia.sdk.presentation.util.StringValue
import com.pribenia.sdk.presentation.util.TokenType
import com.pribenia.sdk.presentation.util.register.BaseRegisterViewModel
import com.pribenia.sdk.presentation.util.result.ViewResult
import kotlinx.coroutines.launch

class BindingRegisterViewModel : BaseRegisterViewModel(), BindingViewModelUtils {
    /**
     * Both the base class and the interface declare these, so Kotlin requires an explicit choice;
     * the interface version drives the shared binding state.
     */
    override fun loading() = super<BindingViewModelUtils>.loading()
    override fun hideLoading() = super<BindingViewModelUtils>.hideLoading()

    private val getMemberStatusUseCase by lazy { GetMemberStatusUseCase() }

    private val bindAccountUseCase by lazy { BindAccountUseCase() }

    private var memberStatus: MemberStatus by mutableStateOf(MemberStatus.Guest)

    override fun performRegister(
        account: String,
        password: String,
        token: String,
        tokenType: TokenType,
    ) {
        // Only a LoggedIn member binds; token and tokenType are then unused.
        if (memberStatus is MemberStatus.LoggedIn) {
            bindAccount(
                account, password
            )
        } else
            super.performRegister(
                account,
                password,
                token,
                tokenType
            )
    }

    private fun bindAccount(account: String, password: String) {
        viewModelScope.launch {
            bindAccountUseCase.execute(account, password, OAuthType.MEGA).collect { result ->
                when (result) {
                    is Result.Success -> {
                        hideLoading()
                        onRegisterSuccess()
                    }

                    is Result.Error -> {
                        hideLoading()
                        onRegisterError(result.exception)
                    }

                    Result.Loading -> {
                        loading()
                    }
                }
            }
        }
    }

    fun initState(isTakeOver: Boolean) {
        try {
            // A MegaException here sends the user straight to the result screen with the exit
            // error, and memberStatus keeps its previous value.
            memberStatus = getMemberStatusUseCase.execute(isTakeOver)
        } catch (e: MegaException) {
            performExitError(e)
        }
    }

    override fun onBack() {
        navigationManager().navigate(BindingNavigationDirections.back)
    }

    /**
     * The exception is not shown; the failure text is formatted with the MEGA type name.
     */
    override fun onRegisterError(exception: MegaException) {
        navigationManager().navigate(
            BindingNavigationDirections.BindingResult.bindingResult(
                ViewResult.Binding.BindingFail(
                    StringValue.StringResource(
                        R.string.binding_fail_text,
                        OAuthType.MEGA.name
                    )
                )
            )
        )
    }

    override fun onRegisterSuccess() {
        navigationManager().navigate(
            BindingNavigationDirections.BindingResult.bindingResult(
                ViewResult.Binding.BindingSuccess(
                    StringValue.StringResource(R.string.binding_success_text)
                )
            )
        )
    }
}
