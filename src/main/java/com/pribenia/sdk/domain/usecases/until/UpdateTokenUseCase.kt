/*
 * Writes a new access token and refresh token into the stored login result.
 */
package com.pribenia.sdk.domain.usecases.until

import com.pribenia.sdk.data.repositories.AccountRepository
import com.pribenia.sdk.data.repositories.AccountRepositoryImp
import com.pribenia.sdk.domain.usecases.login.GetLoginResultUseCase

class UpdateTokenUseCase {

    private val rep: AccountRepository by lazy { AccountRepositoryImp() }
    private val getLoginResultUseCase : GetLoginResultUseCase by lazy { GetLoginResultUseCase() }

    fun execute(refreshToken: String, token: String){

         // The copy keeps every other stored field. If no login result is stored, newData is null
         // and nothing is saved.
         val newData =  getLoginResultUseCase.execute()?.copy(token = token, refreshToken = refreshToken)

         if (newData != null) {
             rep.saveLoginResult(newData)
         }
    }
}
