/*
 * Implements the account repository by splitting work between a remote source for server calls and
 * a local source for the saved login result and user email. Most network methods build a request
 * body from their arguments, pass it (with a token type and token where given) to the remote
 * source inside MegaApiFlow.apiFlow, and return the resulting Flow of Result. The local methods
 * are plain synchronous pass-throughs. No state is kept in this class beyond the three
 * collaborators.
 */
package com.pribenia.sdk.data.repositories

import com.pribenia.sdk.data.datasource.local.AccountLocalDataSource
import com.pribenia.sdk.data.datasource.remote.AccountRemoteDataSource
import com.pribenia.sdk.data.datasource.remote.Result
import com.pribenia.sdk.data.datasource.remote.flow.MegaApiFlow
import com.pribenia.sdk.data.model.api.request.BindGameIdRequest
import com.pribenia.sdk.data.model.api.request.DeleteRequest
import com.pribenia.sdk.data.model.api.request.LoginRequest
import com.pribenia.sdk.data.model.api.request.RegisterRequest
import com.pribenia.sdk.data.model.api.request.ResetPasswordRequest
import com.pribenia.sdk.data.model.api.request.SendVerifyEmailRequest
import com.pribenia.sdk.data.model.api.response.BindAccountResponse
import com.pribenia.sdk.data.model.api.response.BindGameIdResponse
import com.pribenia.sdk.data.model.api.response.GuestResponse
import com.pribenia.sdk.data.model.api.response.IsVerifyAccountResponse
import com.pribenia.sdk.data.model.api.response.RefreshTokenResponse
import com.pribenia.sdk.data.model.api.response.SendVerifyEmailResponse
import com.pribenia.sdk.data.model.api.response.UserResponse
import com.pribenia.sdk.data.model.unity.LoginResult
import com.pribenia.sdk.presentation.util.OAuthType
import com.pribenia.sdk.presentation.util.TokenType

import kotlinx.coroutines.flow.Flow

/**
 * Each collaborator defaults to a new instance, so callers can build the repository with no
 * arguments or pass substitutes for all three.
 */
internal class AccountRepositoryImp(
    private val remoteSource: AccountRemoteDataSource = AccountRemoteDataSource(),
    private val localSource: AccountLocalDataSource = AccountLocalDataSource(),
    private val apiFlow: MegaApiFlow = MegaApiFlow(),
) : AccountRepository {

    /**
     * Packs the credentials into a LoginRequest whose isGuest field takes the OAuthType id, then
     * wraps the remote bind call with apiFlow's default setting.
     */
    override suspend fun fetchBindAccount(
        type: OAuthType,
        clientId: String,
        account: String,
        password: String
    ): Flow<Result<BindAccountResponse>> {
        return apiFlow.apiFlow {
            remoteSource.fetchBindAccount(
                body = LoginRequest(
                    account = account,
                    isGuest = type.id,
                    applicationId = clientId,
                    password = password,
                )
            )
        }
    }

    /**
     * The guest token is sent as the request body's guest_token field; no token type or header
     * token is passed here.
     */
    override suspend fun fetchBindGameId(guestToken: String): Flow<Result<BindGameIdResponse>> {
        return apiFlow.apiFlow {
            remoteSource.fetchBindGameId(
                body = BindGameIdRequest(guest_token = guestToken)
            )
        }
    }

    /**
     * Takes no arguments, so anything that identifies the account must come from the remote source
     * itself.
     */
    override suspend fun fetchCheckToken(): Flow<Result<IsVerifyAccountResponse>> {
        return apiFlow.apiFlow { remoteSource.fetchCheckToken() }
    }

    override suspend fun fetchDeactivate(): Flow<Result<String>> {
        return apiFlow.apiFlow {
            remoteSource.fetchDeactivate()
        }
    }

    /**
     * Unlike the other remote methods, this is not wrapped in apiFlow and returns Unit, so the
     * caller gets no Result or Flow to observe.
     */
    override suspend fun fetchDeleteAccount(user_id: String) {
        remoteSource.fetchDeleteAccount(DeleteRequest(user_id))
    }

    /**
     * Passes clientId, tokenType and token straight through to fetchGuestAccount without building
     * a request body.
     */
    override suspend fun fetchGuest(
        clientId: String,
        tokenType: TokenType,
        token: String
    ): Flow<Result<GuestResponse>> {
        return apiFlow.apiFlow { remoteSource.fetchGuestAccount(clientId, tokenType, token) }
    }

    /**
     * Builds the same LoginRequest fields as fetchOAuthLogin, but also forwards tokenType and
     * token to the remote login call.
     */
    override suspend fun fetchLogin(
        type: OAuthType,
        clientId: String,
        account: String,
        password: String,
        tokenType: TokenType,
        token: String
    ): Flow<Result<UserResponse>> {
        return apiFlow.apiFlow {
            remoteSource.fetchLogin(
                body = LoginRequest(
                    account = account,
                    applicationId = clientId,
                    isGuest = type.id,
                    password = password
                ),
                tokenType = tokenType,
                token = token
            )
        }
    }

    /**
     * Same request mapping as fetchBindAccount, sent to the OAuth login endpoint, and unlike
     * fetchLogin with no token type or token.
     */
    override suspend fun fetchOAuthLogin(
        type: OAuthType,
        clientId: String,
        account: String,
        password: String
    ): Flow<Result<UserResponse>> {
        return apiFlow.apiFlow {
            remoteSource.fetchOAuthLogin(
                body = LoginRequest(
                    account = account,
                    isGuest = type.id,
                    applicationId = clientId,
                    password = password,
                )
            )
        }
    }

    /**
     * RegisterRequest is built positionally, so the argument order must match its constructor; the
     * third and fifth arguments are fixed at 0L and an empty string for every registration.
     */
    override suspend fun fetchOAuthRegister(
        type: OAuthType,
        clientId: String,
        account: String,
        password: String
    ): Flow<Result<UserResponse>> {
        return apiFlow.apiFlow {
            remoteSource.fetchOAuthRegister(
                body = RegisterRequest(account, type.id, 0L, clientId, "", password)
            )
        }
    }

    /**
     * The only call in this class that passes false to apiFlow; every other wrapped call uses its
     * default.
     */
    override suspend fun fetchRefreshToken(refreshToken: String): Flow<Result<RefreshTokenResponse>> {
        return apiFlow.apiFlow(false) { remoteSource.fetchRefreshToken(refreshToken) }
    }

    /**
     * Uses the same positional RegisterRequest as fetchOAuthRegister and additionally forwards
     * tokenType and token to the remote call.
     */
    override suspend fun fetchRegister(
        type: OAuthType,
        clientId: String,
        account: String,
        password: String,
        tokenType: TokenType,
        token: String
    ): Flow<Result<UserResponse>> {
        return apiFlow.apiFlow {
            remoteSource.fetchRegister(
                body = RegisterRequest(account, type.id, 0L, clientId, "", password),
                tokenType = tokenType,
                token = token
            )
        }
    }

    /**
     * The verify code is sent together with the new password in one ResetPasswordRequest,
     * alongside the given token type and token.
     */
    override suspend fun fetchResetPassword(
        verifyCode: String,
        password: String,
        tokenType: TokenType,
        token: String
    ): Flow<Result<String>> {
        return apiFlow.apiFlow {
            remoteSource.fetchResetPassword(
                body = ResetPasswordRequest(
                    newPassword = password,
                    verifyCode = verifyCode
                ),
                tokenType = tokenType,
                token = token
            )
        }
    }

    /**
     * The email becomes the request's address field and the platform value becomes webProductID;
     * language is passed through unchanged.
     */
    override suspend fun fetchSendVerifyEmail(
        email: String,
        language: Int,
        platform: Int,
        tokenType: TokenType,
        token: String
    ): Flow<Result<SendVerifyEmailResponse>> {
        return apiFlow.apiFlow {
            remoteSource.fetchVerifyEmail(
                body = SendVerifyEmailRequest(
                    address = email,
                    language = language,
                    webProductID = platform
                ),
                tokenType = tokenType,
                token = token
            )
        }
    }

    /**
     * The nullable result is returned exactly as the local source gives it.
     */
    override fun getLoginResult(): LoginResult? {
        return localSource.getLoginResult()
    }

    override fun getUserEmail(): String {
        return localSource.getUserEmail()
    }

    /**
     * Only the local source is called here; no server request is made on logout.
     */
    override fun logout() {
        localSource.logout()
    }

    /**
     * Overwrites whatever login result the local source currently holds, via its saveLoginResult.
     */
    override fun saveLoginResult(loginResult: LoginResult) {
        localSource.saveLoginResult(loginResult)
    }

    override fun saveUserEmail(email: String) {
        localSource.saveUserEmail(email)
    }
}
