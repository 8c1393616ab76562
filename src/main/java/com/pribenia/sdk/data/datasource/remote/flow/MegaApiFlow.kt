/*
 * Turns Retrofit responses into Result values and wraps a request in a Flow. handleResponse maps a
 * body whose result code is 1 to Success, and every other outcome to an Error holding a
 * MegaException. apiFlow emits Loading, runs the request and, on a token-expired error, refreshes
 * through TokenApiFlow and retries once.
 */
package com.pribenia.sdk.data.datasource.remote.flow

import com.pribenia.sdk.config.JSON
import com.pribenia.sdk.data.datasource.remote.Result
import com.pribenia.sdk.data.model.api.ApiResponse
import com.pribenia.sdk.data.model.api.ErrorResponse
import com.pribenia.sdk.data.model.api.ResultResponse
import com.pribenia.sdk.exception.MegaException

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.SerializationException

import okhttp3.ResponseBody

import retrofit2.Response

internal class MegaApiFlow : TokenApiFlow {

    /**
     * A missing body, or text that fails to decode as ErrorResponse, falls back to
     * MegaException.UNKNOWN.
     */
    private fun extractErrorCode(errorBody: ResponseBody?): ResultResponse =
        try {
            errorBody
                ?.string()
                ?.let { JSON.ignoreJson.decodeFromString<ErrorResponse>(it).result }
                ?: ResultResponse(MegaException.UNKNOWN)

        } catch (e: SerializationException) {
            ResultResponse(MegaException.UNKNOWN)
        }

    private fun handleErrorBody(errorBody: ResponseBody?): Result.Error {
        val result = extractErrorCode(errorBody)
        val error = MegaException(
            code = result.code,
            msg = result.msg
        )
        return Result.Error(error)
    }

    fun <T : ApiResponse<Z>, R : Response<T>, Z> handleResponse(
        response: R
    ): Result<Z> {
        // Success needs both a 2xx status and a non-null body; anything else goes to the HTTP
        // error branches.
        return if (response.isSuccessful && response.body() != null) {
            val body = response.body()!!
            // A 2xx reply is not enough: only result code 1 gives Success, and any other code
            // becomes Error with the body's code and msg.
            if (body.result.code == 1) {
                @Suppress("UNCHECKED_CAST")
                Result.Success(body.data as Z)
            } else {
                val error = MegaException(
                    code = body.result.code,
                    msg = body.result.msg
                )
                Result.Error(error)
            }
        } else {
            // A 502 skips error-body parsing and always maps to ERROR_SYSTEM.
            if (response.code() == 502) {
                val error = MegaException(code = MegaException.ERROR_SYSTEM) // Handle 502 error
                Result.Error(error)
            } else {
                handleErrorBody(response.errorBody())
            }
        }
    }

    /**
     * Any exception thrown inside the flow, including one from apiRequest, is caught and emitted
     * as Error with code -1.
     */
    suspend fun <T : ApiResponse<Z>, R : Response<T>, Z> apiFlow(
        isNeedRefreshToken: Boolean = true,
        apiRequest: suspend () -> R
    ): Flow<Result<Z>> = flow {
        emit(Result.Loading)
        val response = handleResponse(apiRequest())

        // The refresh happens at most once; if the retry also fails with an expired token, that
        // error is emitted as is.
        if (needsTokenRefresh(response) && isNeedRefreshToken) {
            val refreshTokenResult = refreshToken()

            // A failed refresh is emitted instead of the original error, and the request is not
            // retried.
            if (refreshTokenResult is Result.Error) {
                emit(refreshTokenResult)
                return@flow
            }

            // apiRequest is invoked a second time here, so the lambda must start a new request on
            // each call.
            val retriedResponse = handleResponse(apiRequest())
            emit(retriedResponse)
        } else {
            emit(response)
        }

    }.catch { throwable ->
        emit(Result.Error(MegaException(code = -1)))
    }
}
