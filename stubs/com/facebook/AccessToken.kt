// Stand-in for the Facebook SDK's AccessToken (com.facebook:facebook-core): the token the stand-in LoginManager
// hands out, and the current one it keeps until logOut.
package com.facebook

class AccessToken(val token: String, val userId: String) {
    companion object {
        /**
         * Kept in memory only; the SDK also persists it.
         */
        private var current: AccessToken? = null

        @JvmStatic
        fun getCurrentAccessToken(): AccessToken? = current

        @JvmStatic
        fun setCurrentAccessToken(accessToken: AccessToken?) {
            current = accessToken
        }
    }
}
