/*
 * Passes the activity's takeover flag into the two login view models whose constructors need it,
 * which the default factory cannot supply. The isAssignableFrom tests run in order, so the
 * requested class must be one of these two or a supertype of them; anything else throws
 * IllegalArgumentException.
 */
package com.pribenia.sdk.presentation.login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.pribenia.sdk.presentation.login.mega.LoginMegaViewModel
import com.pribenia.sdk.presentation.login.root.LoginRootViewModel

/**
 * Builds the login view models that depend on the takeover flag.
 */
class LoginViewModelFactory(private val isTakeover: Boolean) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return when {
            modelClass.isAssignableFrom(LoginRootViewModel::class.java) -> LoginRootViewModel(isTakeover) as T
            modelClass.isAssignableFrom(LoginMegaViewModel::class.java) -> LoginMegaViewModel(isTakeover) as T
            else -> throw IllegalArgumentException("Unknown ViewModel class ${modelClass.name}")
        }
    }
}
