/*
 * Adapts the shared service report flow to the member section: it inherits report handling from
 * ServiceReportViewModel and takes loading, error and navigation helpers from
 * MemberViewModelUtils. Each report outcome runs the parent's handling first, then navigates to
 * the member result screen.
 */
package com.pribenia.sdk.presentation.util.report

import com.pribenia.sdk.R
import com.pribenia.sdk.exception.MegaException
import com.pribenia.sdk.presentation.member.MemberViewModelUtils
import com.pribenia.sdk.presentation.member.navi.MemberNavigationDirections
import com.pribenia.sdk.presentation.util.StringValue
import com.pribenia.sdk.presentation.util.result.ViewResult
import com.pribenia.sdk.ui.composeable.until.component.HeaderType
import com.orhanobut.logger.Logger

class MemberServiceReportViewModel : ServiceReportViewModel(), MemberViewModelUtils {
    override fun onLoading() {
        Logger.d("onLoading")
        super<MemberViewModelUtils>.loading()
    }

    override fun dismissLoading() {
        Logger.d("dismissLoading")
        super<MemberViewModelUtils>.hideLoading()
    }

    override fun back() {
        navigationManager().navigate(MemberNavigationDirections.back)
    }

    /**
     * Navigation comes after the parent handling, and the success screen shows a fixed
     * submit-success string resource rather than the returned data.
     */
    override fun handleReportSuccess(data: String) {
        super.handleReportSuccess(data)
        navigationManager()
            .navigate(
                MemberNavigationDirections.MemberResult.memberResult(
                    ViewResult.Member.ReportSuccess(StringValue.StringResource(R.string.submit_success_text))
                )
            )
    }

    /**
     * Shows the exception's own message on a BackError result instead of a fixed resource.
     */
    override fun handleReportFailure(error: MegaException) {
        super.handleReportFailure(error)
        navigationManager()
            .navigate(
                MemberNavigationDirections.MemberResult.memberResult(
                    ViewResult.Member.BackError(StringValue.DynamicString(error.message))
                )
            )
    }

    /**
     * Explicitly picks the MemberViewModelUtils implementation so member-style back errors apply.
     */
    override fun performBackError(e: MegaException, type: HeaderType) =
        super<MemberViewModelUtils>.performBackError(e, type)

    override fun performExitError(e: MegaException) =
        super<MemberViewModelUtils>.performExitError(e)
}
