/*
 * Collects refresh-token results; emit ignores each value, so collecting just runs the flow to its
 * end.
 */
package com.pribenia.sdk

import com.pribenia.sdk.data.datasource.remote.Result
import com.pribenia.sdk.data.model.api.response.RefreshTokenResponse

import kotlinx.coroutines.flow.FlowCollector

internal object RefreshTokenCollector : FlowCollector<Result<RefreshTokenResponse>> {
    override suspend fun emit(value: Result<RefreshTokenResponse>) {

    }

}
