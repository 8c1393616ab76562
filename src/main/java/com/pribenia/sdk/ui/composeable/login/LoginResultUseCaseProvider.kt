/*
 * Supplies a new GetLoginResultUseCase on every call, so no instance is shared.
 */
package com.pribenia.sdk.ui.composeable.login

import com.pribenia.sdk.domain.usecases.login.GetLoginResultUseCase

internal object LoginResultUseCaseProvider : Function0<GetLoginResultUseCase> {
  override fun invoke(): GetLoginResultUseCase = GetLoginResultUseCase()
}
