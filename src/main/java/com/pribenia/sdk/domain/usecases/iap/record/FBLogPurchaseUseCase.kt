/*
 * Reports a purchase amount and currency to Facebook app events, using a logger created for each
 * call.
 */
package com.pribenia.sdk.domain.usecases.iap.record

import android.content.Context
import com.facebook.appevents.AppEventsLogger
import java.math.BigDecimal
import java.util.Currency

class FBLogPurchaseUseCase {
    fun execute(context: Context, amount: Double, currencyCode: String) {
        val logger = AppEventsLogger.newLogger(context)
        // Currency.getInstance throws IllegalArgumentException for an unknown currency code.
        logger.logPurchase(
            BigDecimal.valueOf(amount),
            Currency.getInstance(currencyCode)
        )
    }
}
