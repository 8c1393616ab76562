/*
 * Asks Credential Manager for a Sign in with Google credential, hands the response to
 * GoogleHandleSignInUseCase to pull out the ID token, and emits exactly one Result per collection.
 * A first request uses GetSignInWithGoogleOption. Only when that fails with TYPE_NO_CREDENTIAL
 * does a second request run, using GetGoogleIdOption. Every error path ends as Result.Error
 * carrying ERROR_OAUTH_LOGIN_GOOGLE.
 */
package com.pribenia.sdk.domain.usecases.login.oauth

import android.app.Activity
import androidx.credentials.CredentialManager
import androidx.credentials.GetCredentialRequest
import androidx.credentials.exceptions.GetCredentialException
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption
import com.pribenia.sdk.R
import com.pribenia.sdk.data.datasource.remote.Result
import com.pribenia.sdk.exception.MegaException
import com.pribenia.sdk.presentation.util.StringValue
import com.pribenia.sdk.utils.Constants
import com.orhanobut.logger.Logger
import java.util.UUID
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

/**
 * Use case to handle Google sign-in
 *
 * @property handleSignIn Use case to handle the sign-in response
 */
class LoginGoogleUseCase(
    private val handleSignIn: GoogleHandleSignInUseCase = GoogleHandleSignInUseCase()
) {


    /**
     * Each call returns a new random UUID string, so the first request and the fallback request
     * each carry a different nonce.
     */
    private fun generateNonce(): String {
        return UUID.randomUUID().toString()
    }

    /**
     * Executes the use case to handle Google sign-in
     *
     * @param credentialManager The credential manager used to request the credential
     * @param activity The activity used as context for the request
     *
     * @return The result of the sign-in
     */
    fun execute(credentialManager: CredentialManager, activity: Activity): Flow<Result<String>> =
        flow {
            // runCatching wraps only the first request, so getOrElse can choose between retrying,
            // emitting an error or rethrowing.
            val result = runCatching {
                // Attempts to retrieve the credential from the user's Google account.
                val googleIdOption: GetSignInWithGoogleOption =
                    GetSignInWithGoogleOption.Builder(Constants.GoogleLogin.WEB_CLIENT_ID)
                        .setNonce(generateNonce())
                        .build()

                val request: GetCredentialRequest = GetCredentialRequest.Builder()
                    .addCredentialOption(googleIdOption)
                    .build()

                credentialManager.getCredential(
                    context = activity,
                    request = request
                )
            }.getOrElse { error ->
                when (error) {
                    is GetCredentialException -> {
                        Logger.e("Error getting type ${error.type}")

                        // A GetCredentialException of any other type ends the flow at once, and
                        // its type string becomes the code argument in the error message.
                        if (error.type != android.credentials.GetCredentialException.TYPE_NO_CREDENTIAL) {
                            emit(
                                Result.Error(
                                    MegaException(
                                        MegaException.ERROR_OAUTH_LOGIN_GOOGLE,
                                        StringValue.StringResource(
                                            R.string.error_login_third_code,
                                            error.type
                                        )
                                    )
                                )
                            )
                            // Leaving the flow here is required because getOrElse must otherwise
                            // yield a GetCredentialResponse, and handleSignIn would then run on
                            // nothing.
                            return@flow
                        }

                        Logger.d("No credential found, retrying with GetGoogleIdOption")
                        // no google account found or not logged in
                        val filterByAuthorizedAccountsOption= GetGoogleIdOption.Builder()
                            .setFilterByAuthorizedAccounts(false)
                            .setServerClientId(Constants.GoogleLogin.WEB_CLIENT_ID)
                            .setNonce(generateNonce())
                            .build()

                        // With filterByAuthorizedAccounts(false), any Google account on the device
                        // can be offered. This call sits outside runCatching, so its failures go
                        // straight to the outer catch.
                        return@getOrElse credentialManager.getCredential(
                            context = activity,
                            request = GetCredentialRequest.Builder()
                                .addCredentialOption(filterByAuthorizedAccountsOption)
                                .build()
                        )
                    }

                    else -> throw error
                }
            }

            Logger.e("result: ${result.credential.type}")
            // A MegaException thrown here, such as the "-2" code for non-Google credentials, is
            // replaced by the outer catch with the "-1" code. The same catch handles errors
            // rethrown from getOrElse.
            val idToken = handleSignIn.execute(result)

            // Notify the caller of success
            emit(Result.Success(idToken))

        }.catch { e ->
            emit(
                Result.Error(
                    MegaException(
                        MegaException.ERROR_OAUTH_LOGIN_GOOGLE,
                        StringValue.StringResource(R.string.error_login_third_code, "-1")
                    )
                )
            )
        }
}
