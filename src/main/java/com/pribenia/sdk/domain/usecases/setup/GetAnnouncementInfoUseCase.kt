/*
 * Turns the repository's announcement flow into one result, using the API language code mapped
 * from the caller's locale.
 */
package com.pribenia.sdk.domain.usecases.setup

import com.pribenia.sdk.data.datasource.remote.Result
import com.pribenia.sdk.data.model.api.response.AnnouncementInfoResponse
import com.pribenia.sdk.data.repositories.PlatformRepository
import com.pribenia.sdk.presentation.util.ApiLanguage
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.last

internal class GetAnnouncementInfoUseCase(
    private val platformRepository: PlatformRepository = PlatformRepository()
) {
    suspend fun execute(locale: String): Result<AnnouncementInfoResponse> {
        val lang= ApiLanguage.fromLanguageCode(locale).code
        // Leading Loading values are skipped and the last remaining emission is returned; if the
        // flow ends with no other value, last() throws NoSuchElementException.
        return platformRepository.fetchAnnouncementInfo(language = lang)
            .dropWhile { it== Result.Loading }
            .last()
    }
}
