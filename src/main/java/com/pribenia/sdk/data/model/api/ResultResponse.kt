package com.pribenia.sdk.data.model.api

import kotlinx.serialization.Serializable

/**
 * A body missing code decodes to 999, and one missing msg decodes to null.
 */
@Serializable
data class ResultResponse(
    val code: Int = 999,
    val msg: String? = null
)

/** The same {code, msg} shape under the name the fake repository uses. */
typealias ApiResult = ResultResponse
