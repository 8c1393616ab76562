/*
 * Runs the account repository's deactivate request as a flow that passes loading, error and
 * success results downstream, and runs the logout use case before each success is emitted.
 */
package com.pribenia.sdk.domain.usecases.member

import com.pribenia.sdk.data.datasource.remote.Result
import com.pribenia.sdk.data.repositories.AccountRepository
import com.pribenia.sdk.data.repositories.AccountRepositoryImp
import com.pribenia.sdk.domain.usecases.login.LogoutUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal class DeactivateUseCase {
    private val logoutUseCase: LogoutUseCase by lazy { LogoutUseCase() }
    private val rep: AccountRepository by lazy { AccountRepositoryImp() }

    suspend fun execute(): Flow<Result<String>> = flow {
        // Each return@collect only ends the handling of the current item, so collection goes on
        // for every value the repository emits.
        return@flow rep.fetchDeactivate().collect {
            when (it) {
                is Result.Error -> {
                    emit(it)
                    return@collect
                }

                // On success, log out locally before passing the result on
                is Result.Success -> {
                    logoutUseCase.execute()
                    emit(it)
                    return@collect
                }

                // Loading is passed on unchanged, and any other Result subtype is dropped.
                Result.Loading -> emit(it)
                else -> {}
            }
        }
    }
}
