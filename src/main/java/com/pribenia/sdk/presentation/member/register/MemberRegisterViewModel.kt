/*
 * Drives member registration. initState looks up the member status once, and performRegister uses
 * that status to choose between binding the entered account to the current login and the base
 * registration flow. Binding collects the bind use case's flow. Loading shows the loader, while
 * Error and Success hide it and then open the member result screen with a failure or success
 * message.
 */
package com.pribenia.sdk.presentation.member.register

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewModelScope
import com.pribenia.sdk.R
import com.pribenia.sdk.data.datasource.remote.Result
import com.pribenia.sdk.domain.usecases.member.BindAccountUseCase
import com.pribenia.sdk.domain.usecases.member.GetMemberStatusUseCase
import com.pribenia.sdk.exception.MegaException
import com.pribenia.sdk.presentation.member.MemberViewModelUtils
import com.pribenia.sdk.presentation.member.navi.MemberNavigationDirections
import com.pribenia.sdk.presentation.member.root.MemberStatus
import com.pribenia.sdk.presentation.util.OAuthType
import com.pribenia.sdk.presentation.util.StringValue
import com.pribenia.sdk.presentation.util.TokenType
import com.pribenia.sdk.presentation.util.register.BaseRegisterViewModel
import com.pribenia.sdk.presentation.util.result.ViewResult
import kotlinx.coroutines.launch

internal class MemberRegisterViewModel : BaseRegisterViewModel() , MemberViewModelUtils {
    /**
     * Both supertypes provide loading and hideLoading, so these overrides choose the
     * MemberViewModelUtils versions explicitly.
     */
    override fun loading() = super<MemberViewModelUtils>.loading()
    override fun hideLoading() = super<MemberViewModelUtils>.hideLoading()

    private val getMemberStatusUseCase : GetMemberStatusUseCase by lazy { GetMemberStatusUseCase() }

    /**
     * Starts as Guest, so performRegister takes the base path until initState sets another status.
     */
    private var memberStatus : MemberStatus by mutableStateOf(MemberStatus.Guest)

    private val bindAccountUseCase : BindAccountUseCase by lazy { BindAccountUseCase() }

    private fun bindAccount( account : String , password : String ) {
        viewModelScope.launch {
            // Binding always uses OAuthType.MEGA, and each emitted result is handled in the order
            // it arrives.
            bindAccountUseCase.execute(
                account = account,
                password = password,
                oAuthType = OAuthType.MEGA
            ).collect { result ->
                when (result) {

                    is Result.Error -> {
                        // The loader is hidden before navigating, so it does not stay up behind
                        // the result screen.
                        hideLoading()
                        onRegisterError(result.exception)
                    }
                    Result.Loading -> {
                        loading()
                    }
                    is Result.Success -> {
                        hideLoading()
                        onRegisterSuccess()
                    }
                }
            }
        }
    }
    fun initState(isTakeOver : Boolean) {
        try {
            // If isTakeOver is set, it is passed through to the use case, which decides the
            // status.
            memberStatus = getMemberStatusUseCase.execute(isTakeOver)
        } catch (e : MegaException) {
            // On a MegaException, memberStatus keeps its previous value and the screen exits
            // through performExitError; other exceptions propagate.
            performExitError(e)
        }
    }

    override fun onBack() {
        navigationManager().navigate(MemberNavigationDirections.back)
    }

    override fun onRegisterError(exception: MegaException) {
        // The failure text is filled with the enum name of OAuthType.MEGA.
        navigationManager().navigate(
            MemberNavigationDirections.MemberResult.memberResult(
                ViewResult.Member.BindingFail(
                    StringValue.StringResource(R.string.binding_fail_text , OAuthType.MEGA.name )
                )
            )
        )
    }

    override fun onRegisterSuccess() {
        navigationManager().navigate(
            MemberNavigationDirections.MemberResult.memberResult(
                ViewResult.Member.BindingSuccess(
                    StringValue.StringResource(R.string.binding_success_text)
                )
            )
        )
    }

    override fun performRegister(account: String, password: String, token : String ,tokenType : TokenType) {
        // A LoggedIn status binds with only account and password. Any other status, for example
        // the initial Guest, passes all four values to the base registration.
        when (memberStatus) {
            is MemberStatus.LoggedIn -> {
                bindAccount(account, password)
            }
            else -> super.performRegister(account, password, token, tokenType)
        }
    }
}
