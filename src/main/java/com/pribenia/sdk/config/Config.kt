/*
 * Keeps process-wide SDK settings: timing constants, feature flags, and the game and environment
 * configs that setup fills in. setup stores the game identity, resolves both URL configs from one
 * environment id, and only then runs the game functions use case. The URL helpers read apiConfig
 * on each call, so they reflect the latest setup.
 */
package com.pribenia.sdk.config

import android.content.Context
import com.pribenia.sdk.domain.usecases.until.GetLanguageCodeUseCase
import com.pribenia.sdk.presentation.util.TokenType
import unnamed.GameFunctionsUseCase

object Config {
    const val IS_DEBUG = false
    const val SHOW_VERSION = IS_DEBUG || true
    const val TOKEN_VIEW_REFRESH_COOL_DOWN_SECOND = 10
    const val TOKEN_VIEW_SHOW_REFRESH_SECOND = 30
    const val VERIFY_EMAIL_DELAY_SECOND = 60
    const val RESULT_WAIT_COUNTDOWN_SECOND = 30
    var SHOW_FB_LOGIN = true
    val tokenType = TokenType.HCaptcha
    var unityConfig: UnityConfig = UnityConfig()
        private set
    var envUrlConfig: EnvUrlConfig = EnvUrlConfig.Dev
        private set

    var apiConfig: ApiConfig = ApiConfig.Dev

    var IS_OPEN_REGISTER = false
    var IS_OPEN_GUEST_TAKEOVER_BIND_MEGA = false
    var IS_OPEN_GUEST = false
    private val getLanguageCodeUseCase by lazy { GetLanguageCodeUseCase() }

    fun getAnnouncementUrls(
        locale:String ,
        gameId:String="orisries",
        type:String?="game",
        source:String="general",
    ): Array<String> {
        // Returns a single URL; with locale "en" and the defaults it is newHost followed by
        // "/en?game=orisries&type=game&source=general".
        return arrayOf(
            "${apiConfig.newHost}/$locale?game=$gameId&type=$type&source=$source",
        )
    }
    val serviceUrl: String
        get() = "${apiConfig.serviceHost}/${getLanguageCodeUseCase.execute()}/contact"

    fun getVersion(context: Context): String {
        return context.getAppVersion()
    }


    /**
     * True only after setup has stored a non-empty clientID.
     */
    val isSetup: Boolean
        get() = unityConfig.clientID.isNotEmpty()

    suspend fun setup(
        clientID: String,
        gameID: String,
        gameName: String,
        environment: Long = 0,
        iapDefault: Int = 0
    ) {
        Config.unityConfig = UnityConfig(clientID, gameID, gameName,iapDefault)
        // The same environment id selects both configs, and both map ids identically, so they
        // always name the same tier.
        Config.envUrlConfig = EnvUrlConfig.getConfigById(environment)
        Config.apiConfig = ApiConfig.getConfigById(environment)
        GameFunctionsUseCase().execute()
    }


}
