/*
 * Two objects return the same ApiLanguage companion when called.
 */
package com.pribenia.sdk.domain.usecases.until

import com.pribenia.sdk.presentation.util.ApiLanguage

internal object GetLanguageCodeIntUseCaseApiLanguage : (() -> ApiLanguage.Companion) {
    override fun invoke(): ApiLanguage.Companion = ApiLanguage.Companion
}
