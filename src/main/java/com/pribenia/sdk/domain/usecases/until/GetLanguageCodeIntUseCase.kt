/*
 * Returns the integer code of the entry fromLocale picks; the lookup object is made on first use.
 */
package com.pribenia.sdk.domain.usecases.until

/**
 * The device language as an API language id (en 1, zh-TW 2, ja 3, ko 4, zh-CN 5).
 */
internal class GetLanguageCodeIntUseCase {
    private val apiLanguage by lazy(GetLanguageCodeIntUseCaseApiLanguage)

    fun execute(): Int = apiLanguage.fromLocale().code
}
