/*
 * Adapts the account-confirm base view model to the binding flow by forwarding its callbacks to
 * the BindingViewModelUtils helpers. Loading calls reach the shared binding state, failures go to
 * the result screen as a BackError, and success goes there as BindingSuccess with the success text
 * resource. Choosing to bind a MEGA account navigates to the register screen.
 */
package com.pribenia.sdk.presentation.binding.binding

import com.pribenia.sdk.R
import com.pribenia.sdk.exception.MegaException
import com.pribenia.sdk.presentation.binding.BindingViewModelUtils
import com.pribenia.sdk.presentation.login.navi.BindingNavigationDirections
import com.pribenia.sdk.presentation.util.StringValue
import com.pribenia.sdk.presentation.util.binding.BindingAccountConfirmViewModel
import com.pribenia.sdk.presentation.util.result.ViewResult

class BindingBindingAccountConfirmViewModel : BindingAccountConfirmViewModel(),
    BindingViewModelUtils {
    override fun showLoading() {
        loading()
    }

    override fun dismissLoading() {
        hideLoading()
    }

    override fun onBack() {
        back()
    }

    /**
     * Errors from the confirm step use the default Binding header on the result screen.
     */
    override fun onFail(exception: MegaException) {
        performBackError(exception)
    }

    override fun onBindingSuccess() {
        navigationManager().navigate(
            BindingNavigationDirections.BindingResult.bindingResult(
                ViewResult.Binding.BindingSuccess(
                    StringValue.StringResource(R.string.binding_success_text)
                )
            )
        )
    }

    override fun onBindingMegaAccount() {
        performBindingMegaAccount()
    }

    override fun onExitError(exception: MegaException) {
        performExitError(exception)
    }

    private fun performBindingMegaAccount() {
        navigationManager().navigate(BindingNavigationDirections.register)
    }
}
