// Stand-in for the Facebook SDK's login result (com.facebook:facebook-login): carries the access token.
package com.facebook.login

import com.facebook.AccessToken

/**
 * Unlike the SDK's result, this holds no granted or denied permission sets.
 */
class LoginResult(val accessToken: AccessToken)
