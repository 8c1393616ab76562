package com.pribenia.sdk

import android.os.Looper
import com.pribenia.sdk.config.JSON
import com.pribenia.sdk.data.model.unity.BoolResponse
import com.pribenia.sdk.exception.MegaException
import com.orhanobut.logger.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * The object represents a callback manager for Unity.
 */
object UnityCallbackManager {
    /**
     * One pending task at a time; a later setCallbackAndTask replaces it without notifying the
     * earlier one.
     */
    private var taskID: String? = null
    private var callback: KotlinCallback? = null
    val json = JSON.ignoreJson

    /**
     * Sends a callback to Unity on the main thread and clears the pending task.
     *
     * @param json The JSON response.
     * @param error The error response.
     */
    fun callbackToUnity(json: String, error: String) {
        // Dispatches to the main thread, so the callback runs after this call returns, not inline.
        CoroutineScope(Dispatchers.Main).launch {
            val currentThread = Thread.currentThread()
            val isUIThread = Looper.myLooper() == Looper.getMainLooper()
            val threadInfo = "Thread Name: ${currentThread.name}, Thread ID: ${currentThread.id}, Is UI Thread: $isUIThread"
            Logger.d("Current Thread threadInfo : $threadInfo")
            Logger.d("callbackToUnity json $json")
            Logger.d("callbackToUnity error $error")
            // A missing task ID is passed to Unity as an empty string, never null.
            val taskId = taskID ?: ""
            // Taken before clearing, so a task registered from inside the callback is not wiped
            // afterwards.
            val callback = this@UnityCallbackManager.callback
            UnityCallbackManager.clear()
            // With no registered callback the result is dropped, though state is still cleared.
            callback?.callback(taskId, json, error)
        }
    }

    /**
     * Clearing task ID and callback.
     */
    private fun clear() {
        this.taskID = null
        this.callback = null
    }

    /**
     * Handling error.
     *
     * @param error The error response.
     */
    private fun onError(error: com.pribenia.sdk.data.model.unity.Error) {
        // Errors use default Json settings, not the shared json instance.
        callbackToUnity("", Json.encodeToString(error))
    }

    /**
     * Checking if there is a task ID.
     *
     * @return Boolean indicating if there is a task ID.
     */
    fun hasTask(): Boolean {
        // Stays true until a dispatched callback clears state on the main thread.
        return taskID != null
    }

    /**
     * Handling error.
     *
     * @param code The error code.
     * @param message The error message.
     */
    fun onError(code: Int, message: String) {
        onError(com.pribenia.sdk.data.model.unity.Error(code, message))
    }

    /**
     * Handling MegaException.
     *
     * @param exception The MegaException.
     */
    fun onError(exception: MegaException) {
        onError(com.pribenia.sdk.data.model.unity.Error(exception.code, exception.message))
    }

    /**
     * Handling generic onSuccess.
     */
    fun onSuccess() {
        val boolResponse = BoolResponse(true)
        val jsonResult = json.encodeToString(boolResponse)
        callbackToUnity(jsonResult, "")
    }

    /**
     * Handling generic onSuccess.
     *
     * @param result The result response.
     */
    inline fun <reified T> onSuccess(result: T) {
        // Reified T resolves the serializer at the call site; inline use requires json to be
        // public.
        val jsonResult = json.encodeToString(result)
        callbackToUnity(jsonResult, "")
    }

    /**
     * Setting task ID and callback.
     *
     * @param taskID The task ID.
     * @param callback The Kotlin callback.
     */
    fun setCallbackAndTask(taskID: String, callback: KotlinCallback) {
        this.taskID = taskID
        this.callback = callback
    }
}
