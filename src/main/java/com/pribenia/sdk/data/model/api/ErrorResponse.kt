package com.pribenia.sdk.data.model.api

import kotlinx.serialization.Serializable

/**
 * The body of a non-2xx answer: {"result":{"code","msg"}}.
 */
@Serializable
data class ErrorResponse(
    val result: ResultResponse = ResultResponse()
)
