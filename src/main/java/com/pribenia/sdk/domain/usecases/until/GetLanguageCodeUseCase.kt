/*
 * Returns the languageCode of the entry fromLocale picks; the lookup object is made on first use.
 */
package com.pribenia.sdk.domain.usecases.until

/**
 * The device language as an API language code ("en-US", "zh-TW", …).
 */
internal class GetLanguageCodeUseCase {
    private val apiLanguage by lazy(GetLanguageCodeUseCaseApiLanguage)

    fun execute(): String = apiLanguage.fromLocale().languageCode
}
