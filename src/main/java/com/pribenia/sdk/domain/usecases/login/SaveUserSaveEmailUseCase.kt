/*
 * Stores an email through an account repository, which callers may inject and which otherwise
 * defaults to a new AccountRepositoryImp.
 */
package com.pribenia.sdk.domain.usecases.login

import com.pribenia.sdk.data.repositories.AccountRepository
import com.pribenia.sdk.data.repositories.AccountRepositoryImp

class SaveUserSaveEmailUseCase(
    private val userRepository: AccountRepository = AccountRepositoryImp()
) {
    fun execute(email: String) {
        userRepository.saveUserEmail(email)
    }
}
