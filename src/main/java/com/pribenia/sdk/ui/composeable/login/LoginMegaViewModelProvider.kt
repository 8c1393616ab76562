/*
 * Supplies the login view model factory as a no-argument function, returning the same instance on
 * every call.
 */
package com.pribenia.sdk.ui.composeable.login

import androidx.lifecycle.ViewModelProvider
import com.pribenia.sdk.presentation.login.LoginViewModelFactory

internal class LoginMegaViewModelProvider(private val factory: LoginViewModelFactory) :
  Function0<ViewModelProvider.Factory> {
  override fun invoke(): ViewModelProvider.Factory = factory
}
