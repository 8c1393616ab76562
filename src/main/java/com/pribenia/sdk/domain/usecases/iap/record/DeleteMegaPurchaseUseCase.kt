/*
 * Removes the stored purchase response for a product ID by delegating to the repository.
 */
package com.pribenia.sdk.domain.usecases.iap.record

import com.pribenia.sdk.data.repositories.IAPRepository

class DeleteMegaPurchaseUseCase {
    private val repository: IAPRepository by lazy {
        IAPRepository()
    }

    fun execute(productId: String) {
        repository.deleteMegaPurchaseResponse(productId)
    }
}
