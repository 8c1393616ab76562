/*
 * Models an async outcome as Success carrying data, Error carrying a MegaException, or the single
 * Loading object; Nothing as the type argument lets Error and Loading fit any Result<R>.
 */
package com.pribenia.sdk.data.datasource.remote

import com.pribenia.sdk.exception.MegaException

sealed class Result<out R> {

    data class Success<out T>(val data: T) : Result<T>()
    data class Error(val exception: MegaException) : Result<Nothing>()
    object Loading : Result<Nothing>()

    override fun toString(): String {
        return when (this) {
            is Success<*> -> "Success[data=$data]"
            is Error -> "Error[exception=$exception]"
            Loading -> "Loading"
        }
    }
}
