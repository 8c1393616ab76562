package com.pribenia.sdk.iap

import android.app.Activity
import android.os.Looper
import com.pribenia.sdk.KotlinCallback
import com.pribenia.sdk.UnityAPI
import com.pribenia.sdk.data.model.api.response.GuestResponse
import com.pribenia.sdk.data.model.api.response.UserResponse
import com.pribenia.sdk.data.datasource.remote.Result
import com.pribenia.sdk.domain.usecases.login.GuestLoginUseCase
import com.pribenia.sdk.domain.usecases.login.LoginUseCase
import com.pribenia.sdk.presentation.util.OAuthType
import com.pribenia.sdk.presentation.util.TokenType
import com.pribenia.stub.AndroidKeyStoreStub
import com.pribenia.stub.BackendStub
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Unity's side for the purchase jobs: a host activity, a KotlinCallback, the backend stand-in. */
abstract class IapHost(private val iapDefault: Int) {
    class Answer(val taskID: String, val json: String, val error: String) {
        val data: JsonObject get() = Json.parseToJsonElement(json).jsonObject
        val code: Int get() = Json.parseToJsonElement(error).jsonObject["code"]!!.jsonPrimitive.int
    }

    val api = UnityAPI()
    lateinit var activity: Activity
    private val answers = mutableListOf<Answer>()
    private val callback = object : KotlinCallback {
        override fun callback(taskID: String, json: String, error: String) {
            answers += Answer(taskID, json, error)
        }
    }

    fun start() {
        AndroidKeyStoreStub.install()
        BackendStub.start()
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        call { api.setup("setup", activity, 0, "client-1", "1", "game", iapDefault, callback) }
        call { api.logout("logout", callback) }
    }

    /** Runs one UnityAPI call and pumps the main looper (as Android would) until its answer comes. */
    fun call(block: (KotlinCallback) -> Unit): Answer {
        val before = answers.size
        block(callback)
        val end = System.currentTimeMillis() + 15_000
        while (answers.size == before) {
            if (System.currentTimeMillis() > end) fail("no answer")
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        return answers.last()
    }

    fun loginMega(email: String = "buyer@example.com") {
        BackendStub.addAccount(email, "secret-1", gameId = "90000001")
        val r = runBlocking(Dispatchers.IO) {
            LoginUseCase().execute(email, "secret-1", "captcha", TokenType.HCaptcha, OAuthType.MEGA).last()
        }
        assertEquals(true, r is Result.Success<UserResponse>)
    }

    fun loginGuest() {
        val r = runBlocking(Dispatchers.IO) { GuestLoginUseCase().execute(TokenType.HCaptcha, "captcha").last() }
        assertEquals(true, r is Result.Success<GuestResponse>)
    }

    fun orders(): List<String> = BackendStub.orders.map { it.str("action") }

    fun JsonObject.str(key: String): String = this[key]!!.jsonPrimitive.content
}
