/*
 * Gives view models loading helpers that forward to the ViewStateManager from stateManager on each
 * call; implementers supply back.
 */
package com.pribenia.sdk.presentation.util

import com.pribenia.sdk.presentation.ViewStateManager

interface ViewModelUtils {
    fun stateManager(): ViewStateManager
    fun navigationManager(): NavigationManager

    fun loading() {
        stateManager().showLoading()
    }

    fun hideLoading() {
        stateManager().hideLoading()
    }

    fun back()
}
