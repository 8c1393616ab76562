package com.pribenia.sdk

/**
 * API 오퍼레이션을 수행하기 위한 공통 메소드
 */
private suspend fun blockAPIFlow(api: suspend () -> Unit) {
    // Runs the operation directly on the caller's coroutine, so any exception reaches the caller
    // unchanged.
    api()
}
