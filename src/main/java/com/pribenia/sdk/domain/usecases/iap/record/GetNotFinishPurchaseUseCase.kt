/*
 * Returns the purchases that the repository marks as not finished, passing its list straight
 * through unchanged.
 */
package com.pribenia.sdk.domain.usecases.iap.record

import com.pribenia.sdk.data.model.unity.MegaPurchaseResponse
import com.pribenia.sdk.data.repositories.IAPRepository

class GetNotFinishPurchaseUseCase {
    private val repository: IAPRepository by lazy {
        IAPRepository()
    }

    fun execute(): List<MegaPurchaseResponse> = repository.getMegaNotFinishPurchases()
}
