/*
 * Submits a service report through HomeRepository and turns the repository's Result stream into a
 * cold Flow<Result<String>>. Each Error, Loading and Success value is re-emitted unchanged and in
 * the same order, so collectors see exactly what the repository produced.
 */
package com.pribenia.sdk.domain.usecases.home

import com.pribenia.sdk.data.datasource.remote.Result
import com.pribenia.sdk.data.repositories.HomeRepository
import com.pribenia.sdk.presentation.util.TokenType

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal class CreateServiceReportUseCase constructor(
    private val homeRepository: HomeRepository = HomeRepository(),
) {

    fun execute(
        tokenType: TokenType,
        token: String,
        email: String,
        gameName: String,
        gameServer: String,
        gameUid: String,
        description: String,
        type:Int,
        attachments:List<String>,
        extensions: List<String>): Flow<Result<String>> {
        // This flow builder is cold, so the repository call runs again for each collector of the
        // returned flow.
        return flow {
            // The arguments go in by position and in a different order than execute declares them.
            // Many of them are Strings, so a reordered signature would still compile and silently
            // swap fields.
            homeRepository.fetchCreateServiceReport(
                attachments,
                description,
                email,
                extensions,
                gameName,
                gameServer,
                gameUid,
                type,token,tokenType)
                .collect {
                    // All three branches emit the value unchanged, so this when keeps the
                    // repository's sequence as it is.
                    when (it) {
                        is Result.Error -> {
                            emit(it)
                        }

                        Result.Loading -> {
                            emit(it)
                        }

                        is Result.Success -> {
                            emit(it)
                        }
                    }
                }
        }
    }
}
