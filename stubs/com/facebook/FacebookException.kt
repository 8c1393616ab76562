// Stand-in for the Facebook SDK's exceptions (com.facebook:facebook-core): the types the SDK's callback handles.
package com.facebook

open class FacebookException(message: String? = null) : RuntimeException(message)

class FacebookAuthorizationException(message: String? = null) : FacebookException(message)
