/*
 * Mixin for binding view models that routes loading and navigation to two shared singletons.
 * Loading calls go to BindingStateManager's flow, and navigation commands are pushed into
 * BindingNavigationManager's direction flow. The error helpers hide loading first, then navigate
 * to the binding result screen with a BackError built from the exception's text.
 */
package com.pribenia.sdk.presentation.binding

import com.pribenia.sdk.exception.MegaException
import com.pribenia.sdk.presentation.binding.navi.BindingNavigationManager
import com.pribenia.sdk.presentation.login.navi.BindingNavigationDirections
import com.pribenia.sdk.presentation.util.result.ViewResult
import com.pribenia.sdk.ui.composeable.until.component.HeaderType

interface BindingViewModelUtils {
    fun navigationManager() = BindingNavigationManager

    fun stateManager() = BindingStateManager

    fun loading() = stateManager().showLoading()

    fun hideLoading() = stateManager().hideLoading()

    fun back() {
        navigationManager().navigate(BindingNavigationDirections.back)
    }

    fun performExitError(exception: MegaException) {
        hideLoading()
        navigationManager().navigate(
            BindingNavigationDirections.BindingResult.bindingResult(
                ViewResult.Binding.BackError(exception.toStringValue()),
            ),
        )
    }

    /**
     * Same as performExitError, but also passes a header type to the result screen.
     */
    fun performBackError(
        exception: MegaException,
        headerType: HeaderType = HeaderType.MemberHeaderType.Binding(false),
    ) {
        hideLoading()
        navigationManager().navigate(
            BindingNavigationDirections.BindingResult.bindingResult(
                ViewResult.Binding.BackError(
                    exception.toStringValue(),
                    headerType,
                ),
            ),
        )
    }
}
