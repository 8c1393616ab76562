package com.pribenia.sdk.presentation.login

import com.pribenia.sdk.exception.MegaException
import com.pribenia.sdk.presentation.login.navi.LoginNavigationDirections
import com.pribenia.sdk.presentation.login.navi.LoginNavigationManager
import com.pribenia.sdk.presentation.util.ViewModelUtils
import com.pribenia.sdk.presentation.util.result.ViewResult

/**
 * Utility functions shared among the different view models in the login module.
 */
interface LoginViewModelUtils : ViewModelUtils {

    /**
     * The navigation manager for login module
     */
    override fun navigationManager(): LoginNavigationManager {
        // Returns the singleton, so every login view model navigates through the same manager.
        return LoginNavigationManager
    }

    /**
     * The state manager for login module
     */
    override fun stateManager(): LoginStateManager {
        // Returns the singleton, so loading state is shared by all login screens.
        return LoginStateManager
    }

    /**
     * start back navigation
     */
    override fun back() {
        navigationManager().navigate(LoginNavigationDirections.back)
    }

    /**
     * start back and error navigation
     */
    fun backErrorException(exception: MegaException) {
        // Leaves the screen with a BackError login result that carries the exception's string
        // value.
        navigationManager().navigate(
            LoginNavigationDirections.Result.loginResult(
                ViewResult.Login.BackError(
                    exception.toStringValue()
                )
            )
        )
    }

    /**
     * reset the loading state
     */
    override fun hideLoading() {
        stateManager().hideLoading()
    }

    /**
     *  set loading state
     */
    override fun loading() {
        // Shows loading on the shared login state, not a per-screen one.
        stateManager().showLoading()
    }
}
