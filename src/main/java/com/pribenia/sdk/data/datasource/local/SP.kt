package com.pribenia.sdk.data.datasource.local

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import androidx.core.content.edit
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import com.pribenia.sdk.config.JSON
import com.pribenia.sdk.data.model.unity.LoginResult
import com.pribenia.sdk.data.model.unity.MegaPurchaseResponse
import java.io.File
import javax.crypto.AEADBadTagException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * A helper class to store and manage application data using EncryptedSharedPreferences.
 * This class handles user email, login result and purchase response data.
 */
class SP(context: Context) {

    companion object {
        private const val PREF_NAME = "pref"
        private const val USER_EMAIL = "user_email"
        private const val LOGIN_RESULT_KEY = "login_result"
        private const val MEGA_PURCHASE_RESPONSES_KEY = "mega_purchase_responses"
    }

    private val masterKey: MasterKey = MasterKey.Builder(context)
        .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
        .build()

    /**
     * Only AEADBadTagException triggers the reset; any other failure propagates out of the
     * constructor.
     */
    private val sharedPreferences: SharedPreferences = try {
        EncryptedSharedPreferences.create(
            context,
            PREF_NAME,
            masterKey,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
    } catch (e: AEADBadTagException) {
        // If the key is corrupted or incompatible, clear the SharedPreferences and create new keys
        handleKeyResetException(context)
    }

    /**
     * Clears all preferences in a SharedPreferences file and deletes the file.
     *
     * @param context The application context used to access SharedPreferences
     * @param prefName The name of the SharedPreferences file to clear
     */
    private fun clearSharedPreferences(context: Context, prefName: String) {
        // Entries are emptied even when the file delete below fails.
        context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit().clear().apply()
        try {
            // This path assumes the default shared_prefs directory beside filesDir; a failed
            // delete is only logged.
            val file = File(context.filesDir.parentFile, "shared_prefs/$prefName.xml")
            if (file.exists()) {
                file.delete()
            }
        } catch (e: Exception) {
            Log.e("SharedPreferences", "Failed to delete SharedPreferences file", e)
        }
    }

    /**
     * Handles the key reset exception by clearing the shared preferences and creating a new master key.
     *
     * @param context The application context
     * @return A new [EncryptedSharedPreferences] instance
     */
    private fun handleKeyResetException(context: Context): SharedPreferences {
        // Stored email, login result and purchase responses are all lost, so later reads return an
        // empty string, null and an empty list.
        clearSharedPreferences(context, PREF_NAME)
        val newMasterKey = MasterKey.Builder(context)
            .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
            .build()

        // An AEADBadTagException thrown here is not caught and fails construction.
        return EncryptedSharedPreferences.create(
            context,
            PREF_NAME,
            newMasterKey,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
    }

    /**
     * Retrieves the stored user email.
     *
     * @return The user email, or an empty string if not found
     */
    fun getUserEmail(): String {
        // A missing entry reads as an empty string, never null.
        return sharedPreferences.getString(USER_EMAIL, "") ?: ""
    }

    /**
     * Stores the user email securely.
     *
     * @param email The user email to store
     */
    fun storeUserEmail(email: String) {
        sharedPreferences.edit {
            putString(USER_EMAIL, email)
        }
    }

    /**
     * Retrieves the stored login result.
     *
     * @return The [LoginResult] object, or null if not found or an error occurs
     */
    fun getLoginResult(): LoginResult? {
        // Undecodable data is removed, so later reads return null without retrying the decode.
        return try {
            sharedPreferences.getString(LOGIN_RESULT_KEY, null)?.let {
                // Uses the default Json, unlike the purchase list, which decodes with
                // JSON.ignoreJson.
                Json.decodeFromString<LoginResult>(it)
            }
        } catch (e: Exception) {
            clearLoginResult()
            null
        }
    }

    /**
     * Stores the login result securely.
     *
     * @param loginResult The [LoginResult] object to store
     */
    fun storeLoginResult(loginResult: LoginResult) {
        val jsonString = Json.encodeToString(loginResult)
        // apply writes to disk asynchronously, but reads made right after already see the new
        // value.
        sharedPreferences.edit().putString(LOGIN_RESULT_KEY, jsonString).apply()
    }

    /**
     * Clears the stored login result.
     */
    fun clearLoginResult() {
        sharedPreferences.edit {
            remove(LOGIN_RESULT_KEY)
        }
    }

    /**
     * Clears all stored preferences.
     * Use this method with caution as it will remove all stored data.
     */
    fun clearAll() {
        // Removes every key in this file, including email and login result, not only purchases.
        sharedPreferences.edit {
            clear()
        }
    }

    /**
     * Retrieves the list of stored [MegaPurchaseResponse] objects.
     *
     * @return List of [MegaPurchaseResponse] objects, or an empty list if not found or an error occurs
     */
    fun getMegaPurchaseResponses(): List<MegaPurchaseResponse> {
        // Unreadable purchase data is not removed here, but the next store or delete overwrites it
        // with a list rebuilt from empty.
        return try {
            sharedPreferences.getString(MEGA_PURCHASE_RESPONSES_KEY, null)?.let {
                JSON.ignoreJson.decodeFromString<List<MegaPurchaseResponse>>(it)
            } ?: emptyList()
        } catch (e: Exception) {
            emptyList()
        }
    }

    /**
     * Stores a [MegaPurchaseResponse] object.
     * If an object with the same productId exists, it will be replaced.
     *
     * @param response The [MegaPurchaseResponse] object to store
     */
    fun storeMegaPurchaseResponse(response: MegaPurchaseResponse) {
        // Example: with [A, B] stored, storing a new B gives [A, B'], so the replaced entry moves
        // to the end.
        val currentResponses = getMegaPurchaseResponses().toMutableList()

        // Remove existing response with same productId if it exists
        currentResponses.removeAll { it.productId == response.productId }

        // Add the new response
        currentResponses.add(response)

        // Convert list to JSON and store
        val jsonString = JSON.ignoreJson.encodeToString(currentResponses)
        sharedPreferences.edit().putString(MEGA_PURCHASE_RESPONSES_KEY, jsonString).apply()
    }

    /**
     * Removes a [MegaPurchaseResponse] object with the specified productId.
     *
     * @param productId The productId of the [MegaPurchaseResponse] to remove
     */
    fun deleteMegaPurchaseResponseByProductId(productId: String) {
        // Deleting an absent productId still rewrites the list, and stores an empty list when
        // nothing was stored.
        val currentResponses = getMegaPurchaseResponses().toMutableList()
        currentResponses.removeAll { it.productId == productId }

        val jsonString = JSON.ignoreJson.encodeToString(
            ListSerializer(MegaPurchaseResponse.serializer()),
            currentResponses
        )
        sharedPreferences.edit().putString(MEGA_PURCHASE_RESPONSES_KEY, jsonString).apply()
    }

    /**
     * Searches for a [MegaPurchaseResponse] object with the specified productId.
     *
     * @param productId The productId to search for
     * @return The [MegaPurchaseResponse] object if found, null otherwise
     */
    fun findMegaPurchaseResponseByProductId(productId: String): MegaPurchaseResponse? {
        // Returns the first match; storing keeps productIds unique, so at most one exists.
        return getMegaPurchaseResponses().find { it.productId == productId }
    }
}
