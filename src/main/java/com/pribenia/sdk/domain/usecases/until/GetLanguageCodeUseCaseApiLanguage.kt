/*
 * A function object that hands back the ApiLanguage companion object on each call.
 */
package com.pribenia.sdk.domain.usecases.until

import com.pribenia.sdk.presentation.util.ApiLanguage

internal object GetLanguageCodeUseCaseApiLanguage : (() -> ApiLanguage.Companion) {
    override fun invoke(): ApiLanguage.Companion = ApiLanguage.Companion
}
