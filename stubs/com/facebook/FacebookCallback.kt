// Stand-in for the Facebook SDK's FacebookCallback (com.facebook:facebook-login): the callback the stand-in
// LoginManager answers.
package com.facebook

interface FacebookCallback<RESULT> {
    fun onSuccess(result: RESULT)
    fun onCancel()
    fun onError(error: FacebookException)
}
