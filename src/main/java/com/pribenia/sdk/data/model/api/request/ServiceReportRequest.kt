/*
 * Builds the JSON body for a service report. Callers pass the report text, attachments and game
 * details to create, which adds the current login result and the configured game ID.
 */
package com.pribenia.sdk.data.model.api.request

import com.pribenia.sdk.config.Config
import com.pribenia.sdk.domain.usecases.login.GetLoginResultUseCase
import kotlinx.serialization.Serializable

/**
 * No property has a SerialName, so each name, including the snake_case ones, is used as its JSON
 * key exactly as written.
 */
@Serializable
data class ServiceReportRequest(
    val account: String,
    val attachments: List<String>,
    val description: String,
    val email: String,
    val extensions: List<String>,
    val game_id: Int,
    val game_info: ServiceReportGameInfo,
    val is_login: Boolean,
    val source: Int,
    val type: Int
) {
    companion object {
        /**
         * The type defaults to 3 unless the caller passes another value.
         */
        fun create(
            attachments: List<String>,
            description: String,
            email: String,
            extensions: List<String>,
            gameName: String,
            gameServer: String,
            gameUid: String,
            type: Int = 3
        ): ServiceReportRequest {
            // If this returns null, account and game account become empty strings and is_login is
            // false.
            val loginResult = GetLoginResultUseCase().execute()
            
            // The source is always 1.
            return ServiceReportRequest(
                account = loginResult?.email ?: "",
                attachments = attachments,
                description = description,
                email = email,
                extensions = extensions,
                game_id = Config.unityConfig.gameID.toInt(),
                game_info = ServiceReportGameInfo(
                    loginResult?.gameAccount ?: "",
                    gameName,
                    gameServer,
                    gameUid
                ),
                // Only a signed-in, non-guest user counts as logged in
                is_login = loginResult?.isGuestUser == false,
                source = 1,
                type = type
            )
        }
    }

}
