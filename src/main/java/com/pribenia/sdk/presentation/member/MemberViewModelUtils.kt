/*
 * Mixin that member view models implement to reach the MemberStateManager and
 * MemberNavigationManager singletons through default methods. The error helpers first hide
 * loading, then navigate to the member result screen with a ViewResult: ExitError keeps the
 * exception itself, while BackError keeps only its message and a header type.
 */
package com.pribenia.sdk.presentation.member

import com.pribenia.sdk.exception.MegaException
import com.pribenia.sdk.presentation.member.navi.MemberNavigationDirections
import com.pribenia.sdk.presentation.member.navi.MemberNavigationManager
import com.pribenia.sdk.presentation.util.result.ViewResult
import com.pribenia.sdk.ui.composeable.until.component.HeaderType

interface MemberViewModelUtils {

    /**
     * Overridable, so an implementer can supply another state manager; the default returns the
     * shared singleton.
     */
    fun stateManager(): MemberStateManager = MemberStateManager

    fun navigationManager(): MemberNavigationManager = MemberNavigationManager

    fun back() {
        navigationManager().navigate(navDirections = MemberNavigationDirections.back)
    }

    fun loading() {
        stateManager().showLoading()
    }

    fun hideLoading() {
        stateManager().hideLoading()
    }

    fun performExitError(exception: MegaException) {
        hideLoading()
        navigationManager().navigate(
            MemberNavigationDirections.MemberResult.memberResult(
                viewResult = ViewResult.Member.ExitError(
                    msg = exception.toStringValue(),
                    megaException = exception
                )
            )
        )
    }

    /**
     * By default the Binding header is shown without a back button.
     */
    fun performBackError(
        exception: MegaException,
        headerType: HeaderType =
            HeaderType.MemberHeaderType.Binding(showBack = false)
    ) {
        hideLoading()
        navigationManager().navigate(
            MemberNavigationDirections.MemberResult.memberResult(
                viewResult = ViewResult.Member.BackError(
                    msg = exception.toStringValue(),
                    headerType = headerType
                )
            )
        )
    }
}
