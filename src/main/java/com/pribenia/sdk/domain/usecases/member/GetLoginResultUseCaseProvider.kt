/*
 * A function object that returns a new GetLoginResultUseCase on each call, so callers never share
 * an instance.
 */
package com.pribenia.sdk.domain.usecases.member

import com.pribenia.sdk.domain.usecases.login.GetLoginResultUseCase

internal object GetLoginResultUseCaseProvider : (() -> GetLoginResultUseCase) {
    override fun invoke(): GetLoginResultUseCase {
        return GetLoginResultUseCase()
    }
}
