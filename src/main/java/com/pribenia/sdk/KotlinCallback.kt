/*
 * Carries one answer per task id: a JSON result and an error string.
 */
package com.pribenia.sdk

/**
 * Implemented by Unity; every UnityAPI task is answered once through it.
 */
interface KotlinCallback {
    fun callback(taskID: String, json: String, error: String)
}
