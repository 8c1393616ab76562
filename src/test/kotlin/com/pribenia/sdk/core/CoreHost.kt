package com.pribenia.sdk.core

import android.app.Activity
import android.os.Looper
import com.pribenia.sdk.KotlinCallback
import com.pribenia.sdk.SDKManager
import com.pribenia.sdk.UnityAPI
import com.pribenia.sdk.data.datasource.remote.Result
import com.pribenia.sdk.data.model.unity.LoginResult
import com.pribenia.sdk.domain.usecases.login.GetLoginResultUseCase
import com.pribenia.sdk.domain.usecases.login.LoginUseCase
import com.pribenia.sdk.domain.usecases.login.LogoutUseCase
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
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Unity's side of the core jobs: a host activity, a KotlinCallback that records answers, the backend stand-in. */
abstract class CoreHost {
    class Answer(val taskID: String, val json: String, val error: String) {
        val data: JsonObject get() = Json.parseToJsonElement(json).jsonObject
        val code: Int get() = Json.parseToJsonElement(error).jsonObject["code"]!!.jsonPrimitive.int
    }

    val api = UnityAPI()
    lateinit var activity: Activity
    val answers = mutableListOf<Answer>()
    val callback = object : KotlinCallback {
        override fun callback(taskID: String, json: String, error: String) {
            answers += Answer(taskID, json, error)
        }
    }

    @Before
    fun startHost() {
        AndroidKeyStoreStub.install()
        BackendStub.start()
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        if (SDKManager.isInitialized()) LogoutUseCase().execute()
    }

    fun setup(clientID: String = "client-1") =
        call { api.setup("setup", activity, 0, clientID, "7", "orisries", 0, it) }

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

    /** A MEGA account with a game id, logged in through the SDK's own use case; returns the stored login. */
    fun loginMega(email: String = "player@example.com"): LoginResult {
        BackendStub.addAccount(email, "secret-1", gameId = "90000001")
        val r = runBlocking(Dispatchers.IO) {
            LoginUseCase().execute(email, "secret-1", "captcha", TokenType.HCaptcha, OAuthType.MEGA).last()
        }
        assertTrue(r is Result.Success)
        return storedLogin()!!
    }

    fun storedLogin() = GetLoginResultUseCase().execute()
}
