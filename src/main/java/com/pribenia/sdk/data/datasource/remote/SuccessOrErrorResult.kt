/*
 * Holds either a success value or an exception; Error fits any T through Nothing.
 */
package com.pribenia.sdk.data.datasource.remote

internal sealed class SuccessOrErrorResult<out T> {
    data class Success<out T>(val data: T) : SuccessOrErrorResult<T>()
    data class Error(val error: Exception) : SuccessOrErrorResult<Nothing>()
}
