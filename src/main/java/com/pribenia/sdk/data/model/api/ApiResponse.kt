package com.pribenia.sdk.data.model.api

import kotlinx.serialization.Serializable

/**
 * The envelope of every answer: {"result":{"code","msg"},"data":…}.
 */
@Serializable
data class ApiResponse<T>(
    val data: T? = null,
    val result: ResultResponse = ResultResponse()
)
