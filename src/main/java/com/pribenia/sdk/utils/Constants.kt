/*
 * lazy runs the GoogleWebClientId initializer only once, even if threads race on the first read.
 */
package com.pribenia.sdk.utils

object Constants {
    object GoogleLogin {
        /**
         * Read from the app's meta-data on first use.
         */
        val WEB_CLIENT_ID: String by lazy(GoogleWebClientId())
    }
}
