/*
 * Connects the shared binding-confirm view model's callbacks to the member flow through
 * MemberViewModelUtils. Loading callbacks toggle the shared MemberStateManager, and back and exit
 * errors use the helper defaults. Outcomes become navigation: to registration, to a back-error
 * result, or to a binding-success result.
 */
package com.pribenia.sdk.presentation.member.binding

import com.pribenia.sdk.R
import com.pribenia.sdk.exception.MegaException
import com.pribenia.sdk.presentation.member.MemberViewModelUtils
import com.pribenia.sdk.presentation.member.navi.MemberNavigationDirections
import com.pribenia.sdk.presentation.util.StringValue
import com.pribenia.sdk.presentation.util.binding.BindingAccountConfirmViewModel
import com.pribenia.sdk.presentation.util.result.ViewResult

class MemberBindingAccountConfirmViewModel :
    BindingAccountConfirmViewModel(),
    MemberViewModelUtils {

    override fun onExitError(exception: MegaException) {
        performExitError(exception)
    }

    override fun showLoading() {
        loading()
    }

    override fun dismissLoading() {
        hideLoading()
    }

    override fun onBack() {
        back()
    }

    override fun onBindingMegaAccount() {
        navigationManager().navigate(navDirections = MemberNavigationDirections.register)
    }

    /**
     * A recoverable failure shows the default Binding header without a back button.
     */
    override fun onFail(exception: MegaException) {
        performBackError(exception = exception)
    }

    /**
     * The message is passed as a resource id rather than as a resolved string.
     */
    override fun onBindingSuccess() {
        navigationManager().navigate(
            navDirections = MemberNavigationDirections.MemberResult.memberResult(
                viewResult = ViewResult.Member.BindingSuccess(
                    msg = StringValue.StringResource(resId = R.string.binding_success_text)
                )
            )
        )
    }
}
