/*
 * Returns the saved user email from the account repository, by default a new AccountRepositoryImp.
 */
package com.pribenia.sdk.domain.usecases.login

import com.pribenia.sdk.data.repositories.AccountRepository
import com.pribenia.sdk.data.repositories.AccountRepositoryImp

internal class GetUserSaveEmailUseCase(
    private val userRepository: AccountRepository = AccountRepositoryImp()
){
    fun execute() = userRepository.getUserEmail()
}
