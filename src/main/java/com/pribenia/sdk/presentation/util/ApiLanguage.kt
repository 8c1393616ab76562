/*
 * Maps a device Locale or a language tag to a language entry, each carrying a numeric code, a coin
 * type and a currency unit.
 */
package com.pribenia.sdk.presentation.util

import java.util.Locale

internal enum class ApiLanguage(
    val code: Int,
    val coinType: Int = 2,
    val languageCode: String,
    val dollarUnit: String = "NTD"
) {
    /**
     * Only this entry keeps the default coinType 2, and every entry but CH keeps the default NTD
     * unit.
     */
    UNKNOW(0, languageCode = ""),
    EN(1, 1, languageCode = "en-US"),
    ZH(2, coinType = 1,languageCode = "zh-TW", dollarUnit = "NTD"),
    JA(3, 1,languageCode = "ja-JP"),
    KR(4, 1, languageCode = "ko-KR"),
    CH(5, coinType = 3,languageCode = "zh-CN", dollarUnit =  "CNY");

    override fun toString(): String {
        return "ApiLanguage(code=$code, coinType=$coinType, languageCode='$languageCode', dollarUnit='$dollarUnit')"
    }

    companion object {
        /**
         * Only the language is checked, except for Chinese, where country CN gives CH and any
         * other country (zh-TW or bare zh) gives ZH; unlisted languages fall back to EN.
         */
        fun fromLocale(locale: Locale = Locale.getDefault()): ApiLanguage {

            return when {
                locale.language == Locale.ENGLISH.language -> EN
                locale.language == Locale.JAPANESE.language -> JA
                locale.language == Locale.CHINESE.language -> {
                    if (locale.country == Locale.CHINA.country) CH else ZH
                }
                locale.language == Locale.KOREAN.language -> KR
                else -> EN
            }
        }

        /**
         * Case-insensitive, so "EN-us" gives EN; no match falls back to ZH.
         */
        fun fromLanguageCode(locale: String): ApiLanguage {
            return ApiLanguage.values().find { it.languageCode.equals(locale, ignoreCase = true) } ?: ZH
        }
    }
}
