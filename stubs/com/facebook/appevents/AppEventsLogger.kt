// Stand-in for the Facebook SDK's AppEventsLogger (com.facebook.appevents), which sends app events to Facebook.
// Holds only the members the SDK calls; activations and purchases are recorded in memory.
package com.facebook.appevents

import android.app.Application
import android.content.Context
import java.math.BigDecimal
import java.util.Currency

class AppEventsLogger private constructor() {

    fun logPurchase(purchaseAmount: BigDecimal, currency: Currency) {
        // The purchase is kept in memory and never sent, whereas the SDK logs it to Facebook.
        purchases.add(purchaseAmount to currency)
    }

    companion object {
        val activatedApps = mutableListOf<Application>()
        val purchases = mutableListOf<Pair<BigDecimal, Currency>>()

        @JvmStatic
        fun activateApp(application: Application) {
            activatedApps.add(application)
        }

        @JvmStatic
        fun newLogger(context: Context): AppEventsLogger = AppEventsLogger()
    }
}
