package com.pribenia.sdk.domain.usecases.login.oauth

import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialResponse
import androidx.credentials.PasswordCredential
import androidx.credentials.PublicKeyCredential
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import com.google.android.libraries.identity.googleid.GoogleIdTokenParsingException
import com.pribenia.sdk.R
import com.pribenia.sdk.exception.MegaException
import com.pribenia.sdk.presentation.util.StringValue
import com.orhanobut.logger.Logger

/**
 * Use case to handle Google sign-in
 * Handles different types of credentials and extracts the Google ID token
 */
class GoogleHandleSignInUseCase {

    /**
     * Executes the use case to handle Google sign-in
     *
     * @param result The credential response from the authentication request
     *
     * @throws MegaException if the credential type is not supported
     */
    @Throws(GoogleIdTokenParsingException::class, MegaException::class)
    fun execute(result: GetCredentialResponse): String {
        // Returns the raw Google ID token string; every non-Google credential ends in an exception
        // instead.
        return handleSignIn(result)
    }

    @Throws(GoogleIdTokenParsingException::class, MegaException::class)
    private fun handleSignIn(result: GetCredentialResponse): String {
        // Handle the successfully returned credential.
        val credential = result.credential

        // Only a CustomCredential of the Google ID token type yields a result. Every other branch
        // throws code 3001 with "-2", so callers cannot tell the rejected credential kinds apart.
        when (credential) {
            // Passkey credential
            is PublicKeyCredential -> {
                throw MegaException(
                    MegaException.ERROR_OAUTH_LOGIN_GOOGLE,
                    StringValue.StringResource(R.string.error_login_third_code, "-2")
                )
            }

            // Password credential
            is PasswordCredential -> {
                throw MegaException(
                    MegaException.ERROR_OAUTH_LOGIN_GOOGLE,
                    StringValue.StringResource(R.string.error_login_third_code, "-2")
                )
            }

            // GoogleIdToken credential
            is CustomCredential -> {
                if (credential.type == GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL) {
                    // createFrom can throw GoogleIdTokenParsingException, which is passed on to
                    // the caller as declared.
                    val googleIdTokenCredential = GoogleIdTokenCredential
                        .createFrom(credential.data)
                    // Only the display name is logged; the token itself is only returned.
                    Logger.d("Google ID Token: ${googleIdTokenCredential.displayName}")
                    return googleIdTokenCredential.idToken
                } else {
                    // Catch any unrecognized custom credential type here.
                    throw MegaException(
                        MegaException.ERROR_OAUTH_LOGIN_GOOGLE,
                        StringValue.StringResource(R.string.error_login_third_code, "-2")
                    )
                }
            }

            else -> {
                // Catch any unrecognized credential type here.
                throw MegaException(
                    MegaException.ERROR_OAUTH_LOGIN_GOOGLE,
                    StringValue.StringResource(R.string.error_login_third_code, "-2")
                )
            }
        }
    }
}
