// Stand-in for androidx.credentials' CredentialManager (the rest of androidx.credentials and googleid are the real
// libraries). Google sign-in needs Google Play services' credential provider, which these machines lack; and under
// Robolectric on SDK 35 the library hands every request to the platform's credential service, which never answers,
// so no provider this app could name in its manifest is reached. Called members only: create() and getCredential(),
// answering a Google ID token credential for the token that the example or a test puts in `googleIdToken`, else
// "no credential".
package androidx.credentials

import android.content.Context
import androidx.credentials.exceptions.NoCredentialException
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential

interface CredentialManager {

    suspend fun getCredential(context: Context, request: GetCredentialRequest): GetCredentialResponse

    companion object {
        /** The Google ID token the next requests answer with; null answers "no credential". */
        @JvmStatic
        var googleIdToken: String? = null

        /** The Google account (e-mail) the answered credential names. */
        @JvmStatic
        var googleAccount: String = "player@gmail.com"

        @JvmStatic
        fun create(context: Context): CredentialManager = object : CredentialManager {
            override suspend fun getCredential(context: Context, request: GetCredentialRequest): GetCredentialResponse {
                // The request's options are never read, so any request gets the Google ID token;
                // the real manager matches the request's options against its providers.
                val token = googleIdToken ?: throw NoCredentialException()
                return GetCredentialResponse(
                    GoogleIdTokenCredential.Builder().setId(googleAccount).setIdToken(token).build()
                )
            }
        }
    }
}
