/*
 * Stores a purchase response through the repository, so the get and delete use cases can later
 * read or remove it by product ID.
 */
package com.pribenia.sdk.domain.usecases.iap.record

import com.pribenia.sdk.data.model.unity.MegaPurchaseResponse
import com.pribenia.sdk.data.repositories.IAPRepository

class SavePurchaseUseCase {
    private val repository: IAPRepository by lazy {
        IAPRepository()
    }

    fun execute(megaPurchaseResponse: MegaPurchaseResponse) {
        repository.saveMegaPurchaseResponse(megaPurchaseResponse)
    }
}
