// Stand-in for the Facebook SDK's CallbackManager (com.facebook:facebook-login), whose login needs the Facebook
// app or site. Holds only the members the SDK calls: activity results are accepted and ignored, because the
// stand-in LoginManager answers its registered callback itself.
package com.facebook

import android.content.Intent

interface CallbackManager {
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean

    object Factory {
        fun create(): CallbackManager = object : CallbackManager {
            // Always false; the SDK's manager passes login results to its callbacks.
            override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean = false
        }
    }
}
