/*
 * Builds a one-entry header map keyed by the token type's header key.
 */
package com.pribenia.sdk.domain.usecases.login

import com.pribenia.sdk.presentation.util.TokenType

class GetTokenHeaderMapUseCase{
    fun execute(tokenType: TokenType, token:String): Map<String,String>{
        return mapOf(
            tokenType.headerKey to token
        )
    }
}
