/*
 * Turns an OAuth token into a signed-in account that has a game ID, and emits Loading followed by
 * a single outcome. It logs in first and registers only when the login error is
 * GAME_ACCOUNT_NOT_FOUND or the login ends in Loading. Whenever the resulting account's game_id is
 * empty, a bind call with the guest token supplies the outcome instead. An account that already
 * has a game ID is logged out and reported as ACCOUNT_ALREADY_BINDING_GAME if a takeover is
 * requested or a non-blank guest token is passed.
 */
package com.pribenia.sdk.domain.usecases.login

import com.pribenia.sdk.data.datasource.remote.Result
import com.pribenia.sdk.data.model.api.response.BindGameIdResponse
import com.pribenia.sdk.exception.MegaException
import com.pribenia.sdk.presentation.util.OAuthType
import com.orhanobut.logger.Logger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.last

class OAuthLoginAndBindGameIdUseCase {
    /**
     * Each inner use case is created on its first use and then shared by all calls on this
     * instance.
     */
    private val loginUseCase by lazy { OAuthLoginUseCase() }
    private val registerUseCase by lazy { OAuthRegisterUseCase() }
    private val bindGameIdUseCase by lazy { BindGameIdUseCase() }
    private val logoutUseCase by lazy { LogoutUseCase() }

    private suspend fun bindGameId(
        guestToken: String,
    ): Result<BindGameIdResponse?> {
        // Waits for the bind flow to finish and returns its final value. Only the leading Loading
        // values are skipped, and last() throws if the flow produces nothing else.
        bindGameIdUseCase
            .execute(guestToken)
            .dropWhile {
                it == Result.Loading
            }
            .last()
            .run {
                return this
            }
    }

    /**
     * The token is routed by provider. FACEBOOK sends it as account, GOOGLE sends it as password,
     * and any other type sends both as empty strings. The same routing is used for registration.
     */
    fun execute(
        accessTokenOrIdToken: String,
        guestToken: String = "",
        oAuthType: OAuthType,
        isTakeover: Boolean = false,
    ): Flow<Result<Any?>> =
        flow {
            Logger.d("log status Starting OAuth login and binding")
            emit(Result.Loading)

            // Attempt to log in
            val loginResult = loginUseCase.execute(
                account = if (oAuthType == OAuthType.FACEBOOK) accessTokenOrIdToken else "",
                password = if (oAuthType == OAuthType.GOOGLE) accessTokenOrIdToken else "",
                oAuthType = oAuthType,
            ).dropWhile {
                // Reduces the login flow to its final result so the branches below never act on an
                // intermediate state.
                it == Result.Loading
            }.last()

            Logger.d("log status Login result received")

            // Branch order matters here. A Success without data falls to the second case, and an
            // Error reaches registration only through else.
            when {
                // Check if login is successful
                loginResult is Result.Success && loginResult.data != null -> {
                    // The bind result replaces the login result here, and it still runs when
                    // guestToken is blank.
                    if (loginResult.data.user_info.game_id.isEmpty()) {
                        // Bind Game ID if user_info.game_id is empty
                        emit(
                            bindGameId(
                                guestToken,
                            )
                        )
                    } else {
                        // The session that the login just opened is ended before the error is
                        // reported.
                        if (isTakeover) {
                            logoutUseCase.execute()
                            emit(
                                Result.Error(
                                    exception = MegaException(
                                        code = MegaException.ACCOUNT_ALREADY_BINDING_GAME,
                                    )
                                )
                            )
                        } else {
                            // For example, isTakeover=false with game_id "G1" and guestToken "abc"
                            // logs out and emits the error. With guestToken "  " the check is
                            // false, so the login result is emitted as is.
                            if (guestToken.isNotBlank()) {
                                logoutUseCase.execute()
                                emit(
                                    Result.Error(
                                        exception = MegaException(
                                            code = MegaException.ACCOUNT_ALREADY_BINDING_GAME,
                                        )
                                    )
                                )
                            } else {
                                Logger.d("log status Emitting successful login result")
                                emit(loginResult) // Login successful, no further action needed
                            }
                        }
                    }
                }

                // Successful login without user data
                loginResult is Result.Success -> {
                    // -1 is the generic failure code that this use case uses for results it cannot
                    // use.
                    emit(
                        Result.Error(
                            exception = MegaException(
                                code = -1,
                            )
                        )
                    )
                }

                // Check if login error needs handling
                loginResult is Result.Error && loginResult.exception.code != MegaException.GAME_ACCOUNT_NOT_FOUND -> {
                    // Any other login error, or one with no special handling, is passed through
                    // unchanged and registration is skipped.
                    Logger.d("log status Emitting login error")
                    emit(loginResult)
                }

                else -> {
                    // Login failed with code 302 or gave no result: register instead
                    Logger.d("log status Attempting to register")

                    // Register user
                    val registerResult = registerUseCase.execute(
                        account = if (oAuthType == OAuthType.FACEBOOK) accessTokenOrIdToken else "",
                        password = if (oAuthType == OAuthType.GOOGLE) accessTokenOrIdToken else "",
                        oAuthType = oAuthType,
                    ).dropWhile {
                        it == Result.Loading
                    }.last()

                    Logger.d("log status Registration result received")
                    // Registration is reduced to its final result in the same way as login.
                    when (registerResult) {
                        is Result.Success -> {
                            if (registerResult.data == null) {
                                Logger.d("log status Emitting registration error")
                                emit(
                                    Result.Error(
                                        exception = MegaException(
                                            code = -1,
                                        )
                                    )
                                )
                            } else {
                                Logger.d("log status Binding game ID post-registration")
                                // Follows the same rule as after login: an empty game_id is bound
                                // with the guest token, and otherwise the registration result is
                                // the outcome. Takeover and guest-token checks do not apply here.
                                if (registerResult.data.user_info.game_id.isEmpty()) {
                                    emit(
                                        bindGameId(
                                            guestToken,
                                        )
                                    )
                                } else {
                                    emit(registerResult)
                                }
                            }
                        }

                        is Result.Error -> {
                            Logger.d("log status Emitting registration error")
                            emit(registerResult)
                        }

                        // A Loading value is only possible here if it arrived after a non-Loading
                        // value. It is still treated as a failure.
                        Result.Loading -> {
                            emit(
                                Result.Error(
                                    exception = MegaException(
                                        code = -1,
                                    )
                                )
                            )
                        }
                    }
                }
            }
        }
}
