/*
 * Maps each environment tier to the page URL used for captcha verification, with a numeric id that
 * Config.setup resolves through getConfigById.
 */
package com.pribenia.sdk.config

sealed class EnvUrlConfig(val id: Int, val verifyHost: String) {

    data object Dev : EnvUrlConfig(
        id = 0,
        verifyHost = "https://storage-data.dev.asset-store.example/verify/captcha.html"
    )

    data object Staging : EnvUrlConfig(
        id = 1,
        verifyHost = "https://storage-data.stage.asset-store.example/verify/captcha.html"
    )

    data object Production : EnvUrlConfig(
        id = 2,
        verifyHost = "https://captcha.sdk-live.example/vertify.html"
    )

    companion object {
        // Unknown ids fall back to Dev.
        fun getConfigById(id: Long): EnvUrlConfig {
            // Ids other than 0, 1 and 2 resolve to Dev, matching ApiConfig's mapping.
            return when (id) {
                0L -> Dev
                1L -> Staging
                2L -> Production
                else -> Dev
            }
        }
    }

    val name: String
        get() = when (id) {
            0 -> "Dev"
            1 -> "Staging"
            2 -> "Production"
            else -> "Unknown"
        }

    val verifyUrl: String
        get() = verifyHost
}
