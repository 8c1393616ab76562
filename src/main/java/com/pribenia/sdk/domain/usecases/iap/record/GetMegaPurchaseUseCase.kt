/*
 * Looks up the stored purchase response for a product ID through the repository; execute returns
 * null when none is found.
 */
package com.pribenia.sdk.domain.usecases.iap.record

import com.pribenia.sdk.data.model.unity.MegaPurchaseResponse
import com.pribenia.sdk.data.repositories.IAPRepository

class GetMegaPurchaseUseCase {
    private val repository: IAPRepository by lazy {
        IAPRepository()
    }

    fun execute(productId: String): MegaPurchaseResponse? {
        return repository.getMegaPurchaseResponse(productId)
    }
}
