/*
 * Holds the base host URLs for each backend tier as three singleton subclasses, each with a
 * numeric id, and maps a stored id back to one of them. Config picks one during setup and builds
 * request URLs from its hosts at call time.
 */
package com.pribenia.sdk.config

import kotlinx.serialization.Serializable

@Serializable
sealed class ApiConfig(
    val id: Int,
    var host: String = "",
    var recharge_host: String = "",
    var newHost: String = "",
    var publishHost: String = "",
    var serviceHost: String = "",
) {
    data object Dev : ApiConfig(
        id = 0,
        host = "https://login.dev.sdk-test.example",
        recharge_host = "https://recharge.dev.sdk-test.example",
        newHost = "https://news.dev.sdk-test.example",
        publishHost = "https://news-service.dev.sdk-test.example",
        serviceHost = "https://official.dev.sdk-test.example",
    )

    data object Staging : ApiConfig(
        id = 1,
        host = "https://login.stage.sdk-test.example",
        recharge_host = "https://recharge.stage.sdk-test.example",
        newHost = "https://news.stage.sdk-test.example",
        serviceHost = "https://official.stage.sdk-test.example",
        publishHost = "https://news-service.stage.sdk-test.example",
    )

    data object Production : ApiConfig(
        id = 2,
        host = "https://login.sdk-live.example",
        recharge_host = "https://recharge.sdk-live.example",
        newHost = "https://news.sdk-live.example",
        publishHost = "https://news-service.sdk-live.example",
        serviceHost = "https://www.sdk-live.example",
    )

    companion object {
        // Unknown ids fall back to Dev.
        fun getConfigById(id: Long): ApiConfig {
            // Only 0, 1 and 2 are recognised; for example id 7 or -1 returns Dev.
            return when (id) {
                0L -> Dev
                1L -> Staging
                2L -> Production
                else -> Dev
            }
        }

        /**
         * The getter returns the same constant string on each read.
         */
        val hCaptchaKey: String get() {
            return "YOUR_HCAPTCHA_SITE_KEY"
        }
    }
}
