/*
 * Bridges calls from Unity to the SDK. Each public method takes a task ID and a KotlinCallback,
 * and most pass through blockAPIFlow, which turns away a second pending task, registers the
 * callback with UnityCallbackManager, checks Config.isSetup and then runs the body under
 * runBlocking on the calling thread. Results and errors go back through UnityCallbackManager, not
 * as return values. setup skips that gate: it starts logging and SDKManager once per instance,
 * then configures the SDK and restores the session in a main-dispatcher coroutine. Purchase calls
 * also need a logged-in, non-guest user, and they hand the work to a launched coroutine.
 */
package com.pribenia.sdk

import android.app.Activity
import android.content.Context
import android.util.Log
import com.pribenia.sdk.config.Config
import com.pribenia.sdk.config.JSON
import com.pribenia.sdk.data.datasource.remote.Result
import com.pribenia.sdk.data.model.unity.Error
import com.pribenia.sdk.data.model.unity.LoginResult
import com.pribenia.sdk.domain.usecases.iap.BuyAndConsumeUseCase
import com.pribenia.sdk.domain.usecases.iap.ConsumeProductUseCase
import com.pribenia.sdk.domain.usecases.iap.GetPaidUnFinishedPurchasesUseCase
import com.pribenia.sdk.domain.usecases.iap.GetProductInfoUseCase
import com.pribenia.sdk.domain.usecases.login.GetLoginResultUseCase
import com.pribenia.sdk.domain.usecases.login.LogoutUseCase
import com.pribenia.sdk.domain.usecases.member.CheckTokenUseCase
import com.pribenia.sdk.exception.MegaException
import com.orhanobut.logger.Logger
import com.orhanobut.logger.PrettyFormatStrategy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.nullable

class UnityAPI {
    /**
     * Per-instance flag that lets initEnv run at most once, so log adapters are not added twice.
     * It is separate from the global Config.isSetup that the isSetup() method reads.
     */
    private var isSetup = false

    // Rejects the call with error 1002 when another task is still pending.
    @Synchronized
    private fun isHasTask(taskID: String, callback: KotlinCallback): Boolean {
        val isHas = UnityCallbackManager.hasTask()
        if (isHas) {
            val exception = MegaException(MegaException.ALREADY_HAS_TASK)
            // The rejection goes straight to the caller's callback, with an empty result and an
            // Error JSON. It is not routed through UnityCallbackManager, so the pending task's
            // registered callback is left in place.
            callback.callback(taskID, "", JSON.ignoreJson.encodeToString(Error.serializer(), Error(exception.code, exception.message)))
        }
        return isHas
    }

    private fun initEnv(currentActivity: Activity) {
        // methodCount(20) sets how many stack frames each pretty-printed log entry shows.
        // addLogAdapter appends to the logger's list, which is why the isSetup guard in setup
        // matters.
        Logger.addLogAdapter(initEnvLogAdapter(PrettyFormatStrategy.newBuilder().methodCount(20).tag("Mega-Log").build()))
        com.gaa.sdk.base.Logger.setLogLevel(2)

        SDKManager.init(currentActivity.application)
    }

    private fun isGuest(): Boolean {
        val loginResult = GetLoginResultUseCase().execute()

        // A missing login result counts as not a guest.
        return loginResult?.isGuestLogin ?: false
    }

    private fun isLogin(): Boolean {
        val loginResult = GetLoginResultUseCase().execute()

        // `?:` binds tighter than `||`, so this reads as (guest ?: false) || (complete ?: false).
        // A guest with an incomplete account gives true, and a null result gives false.
        return loginResult?.isGuestLogin ?: false || loginResult?.isAccountComplete ?: false
    }

    @Synchronized
    private fun isSetup(): Boolean {
        val isSetup = Config.isSetup

        if (!isSetup) {
            try {
                // If building or reporting the exception throws, the fallback reports the same
                // code with the caught message, or UNKNOWN_ERROR when that message is null.
                UnityCallbackManager.onError(MegaException(MegaException.NOT_SETUP))
            } catch (error: Exception) {
                UnityCallbackManager.onError(MegaException.NOT_SETUP, error.message ?: UNKNOWN_ERROR)
            }
        }

        return isSetup
    }

    private suspend fun isTokenValid(): Boolean {
        val checkTokenUseCase = CheckTokenUseCase()

        // Success gives true. An Error rethrows its exception so that setup can catch a
        // MegaException. Any other Result subtype gives false.
        when (val checkTokenResponse = checkTokenUseCase.execute()) {
            is Result.Success -> return true
            is Result.Error -> throw checkTokenResponse.exception
            else -> return false
        }
    }

    // Registers the task, then runs the API body blocking the caller once the SDK is set up.
    private fun blockAPIFlow(taskID: String, callback: KotlinCallback, api: suspend () -> Unit) {
        if (isHasTask(taskID, callback)) return

        // Registration comes before the setup check so that a NOT_SETUP error reaches this task's
        // callback.
        UnityCallbackManager.setCallbackAndTask(taskID, callback)
        if (!isSetup()) return

        // The calling thread is blocked until api returns. Bodies that only launch a coroutine
        // return right away, and the launched work finishes later.
        runBlocking {
            api()
        }
    }

    companion object {
        /**
         * Fallback message for caught exceptions whose message is null.
         */
        const val UNKNOWN_ERROR = "Unknown error"
    }


    fun getToken(taskID: String, callback: KotlinCallback) = blockAPIFlow(taskID, callback) { runTokenCheck() }

    fun setup(taskID: String, currentActivity: Activity, environmentType: Long, clientID: String, gameID: String, gameName: String, iapDefault: Int, callback: KotlinCallback) {
        Logger.d("setup taskID: $taskID, clientID: $clientID, environmentType: $environmentType")

        // setup cannot use blockAPIFlow, because that flow fails while Config.isSetup is still
        // false, and setup runs before that flag can be true.
        if (isHasTask(taskID, callback)) return
        UnityCallbackManager.setCallbackAndTask(taskID, callback)
        // An empty clientID is rejected before initEnv runs, so the logger and SDKManager stay
        // uninitialised.
        if (clientID.isEmpty()) {
            UnityCallbackManager.onError(MegaException(MegaException.SETUP_DATA_INCOMPLETE))
            return
        }
        if (!isSetup) {
            initEnv(currentActivity)
            isSetup = true
        }

        // setup returns at once. Configuration and session restore run on IO and are reported from
        // the main dispatcher.
        CoroutineScope(Dispatchers.Main).launch {
            val isSuccess = withContext(Dispatchers.IO) {
                setupSucceeded(clientID, gameID, gameName, environmentType, iapDefault)
            }
            // On failure this coroutine ends here and sends no further callback of its own.
            if (!isSuccess) return@launch

            val loginResult = withContext(Dispatchers.IO) {
                fetchLoginResult()
            }

            // No usable session: report a fresh, logged-out result.
            if (loginResult == null || !loginResult.isAccountComplete && !loginResult.isGuestLogin) {
                UnityCallbackManager.callbackToUnity(UnityCallbackManager.json.encodeToString(LoginResult.serializer(), LoginResult(true, "", "", "", authKind = -1)), "")
                return@launch
            }

            try {
                // Guest users skip the token check and get the stored login result as it is.
                if (loginResult.isGuestUser) {
                    UnityCallbackManager.callbackToUnity(UnityCallbackManager.json.encodeToString(LoginResult.serializer(), loginResult), "")
                    return@launch
                }
                // The Boolean is ignored here; only a thrown MegaException changes the flow. It
                // logs the user out and reports the error. Exceptions of other types are not
                // caught here.
                isTokenValid()
            } catch (error: MegaException) {
                LogoutUseCase().execute()
                UnityCallbackManager.onError(error)
                return@launch
            }

            // The login result is read again instead of reusing loginResult, so whatever is stored
            // after the token check is what gets reported. The nullable serializer allows a null
            // result.
            val newLoginResult = GetLoginResultUseCase().execute()
            val loginResultJson = UnityCallbackManager.json.encodeToString(LoginResult.serializer().nullable, newLoginResult)

            UnityCallbackManager.callbackToUnity(
                json = loginResultJson,
                "",
            )
        }
    }

    fun getProductInfos(taskID: String, productIds: Array<String>, currentActivity: Activity, callback: KotlinCallback) {
        Logger.e("GetProductInfos taskID: $taskID, productIds: $productIds")
        blockAPIFlow(taskID, callback) { launchProductInfos(productIds, currentActivity) }
    }

    fun parseTest(taskID: String, email: String, password: String, callback: KotlinCallback) {
        Logger.d("parseTest", "taskID: $taskID, email: $email")

        // Answers at once with fixed JSON and the error string "noError". It never registers a
        // task and never checks setup.
        callback.callback(taskID, "{\"key\":\"value\"}", "noError")
    }

    /**
     * The fully qualified name calls the package-level function of the same name, not this member.
     */
    fun getAnnouncementInfo(taskID: String, locale: String, callback: KotlinCallback) = blockAPIFlow(taskID, callback) { com.pribenia.sdk.getAnnouncementInfo(locale) }

    fun getAnnouncementUrls(taskID: String, locale: String, callback: KotlinCallback) = blockAPIFlow(taskID, callback) { com.pribenia.sdk.getAnnouncementUrls(locale) }

    fun getAnnouncementUrl(taskID: String, locale: String, callback: KotlinCallback) = blockAPIFlow(taskID, callback) { com.pribenia.sdk.getAnnouncementUrl(locale) }


    fun getPaidUnfinishedPurchases(taskID: String, currentActivity: Activity, callback: KotlinCallback) {
        Logger.d("getPaidUnfinishedPurchases taskID: $taskID")

        blockAPIFlow(taskID, callback) {

            // Login is checked before guest status, so a null login result fails here first. The
            // onError result becomes the body's return value.
            if (!isLogin()) return@blockAPIFlow UnityCallbackManager.onError(MegaException(1007))

            if (isGuest()) return@blockAPIFlow UnityCallbackManager.onError(MegaException(1009))

            // runBlocking does not wait for this launch, so blockAPIFlow returns while the
            // purchase query is still running.
            CoroutineScope(Dispatchers.Main).launch {
                fetchPaidUnfinishedPurchases(GetPaidUnFinishedPurchasesUseCase(), currentActivity)
            }

            return@blockAPIFlow
        }
    }


    fun buyProduct(taskID: String, gameOrderId: String, productId: String, orderJson: String, metadata: String, currentActivity: Activity, callback: KotlinCallback) {

        blockAPIFlow(taskID, callback) {

            // Same login-then-guest gate as getPaidUnfinishedPurchases. A new BuyAndConsumeUseCase
            // is created for each call.
            if (!isLogin()) return@blockAPIFlow UnityCallbackManager.onError(MegaException(1007))

            if (isGuest()) return@blockAPIFlow UnityCallbackManager.onError(MegaException(1009))

            CoroutineScope(Dispatchers.Main).launch {
                // Arguments are reordered for the package-level buyProduct: productId comes before
                // gameOrderId, and metadata comes before orderJson.
                com.pribenia.sdk.buyProduct(BuyAndConsumeUseCase(), productId, gameOrderId, currentActivity, metadata, orderJson)
            }

            return@blockAPIFlow
        }
    }

    fun consumeProduct(taskID: String, productId: String, orderJson: String, metadata: String, currentActivity: Activity, callback: KotlinCallback) {

        Logger.e("consumeProduct taskID: $taskID, productId: $productId")
        blockAPIFlow(taskID, callback) {

            // Same gate as buyProduct, after which the package-level consumeProduct runs in a
            // launched coroutine.
            if (!isLogin()) return@blockAPIFlow UnityCallbackManager.onError(MegaException(1007))

            if (isGuest()) return@blockAPIFlow UnityCallbackManager.onError(MegaException(1009))

            CoroutineScope(Dispatchers.Main).launch {
                com.pribenia.sdk.consumeProduct(ConsumeProductUseCase(), productId, currentActivity, metadata, orderJson)
            }

            return@blockAPIFlow
        }
    }

    /**
     * Unlike the purchase calls, this one takes any Context, not only an Activity.
     */
    fun openLandingPage(taskID: String, currentActivity: Context, callback: KotlinCallback) {
        blockAPIFlow(taskID, callback) { openLandingPage(currentActivity) }
    }

    fun logout(taskID: String, callback: KotlinCallback) {
        blockAPIFlow(taskID, callback) { logoutUser() }
    }

    fun refreshToken(taskID: String, callback: KotlinCallback) {
        blockAPIFlow(taskID, callback) { com.pribenia.sdk.refreshToken() }
    }

    fun openMemberCenterPage(taskID: String, isTakeover: Boolean, currentActivity: Context, callback: KotlinCallback) {
        blockAPIFlow(taskID, callback) { openMemberCenterPage(currentActivity, isTakeover) }
    }

    fun openTakeoverPage(taskID: String, currentActivity: Context, callback: KotlinCallback) {
        blockAPIFlow(taskID, callback) { openTakeoverPage(currentActivity) }
    }

    fun openBindingPage(taskID: String, currentActivity: Context, callback: KotlinCallback) {
        blockAPIFlow(taskID, callback) { openBindingPage(currentActivity) }
    }

    fun getChannelInfo(taskID: String, currentActivity: Activity, callback: KotlinCallback) {
        blockAPIFlow(taskID, callback) { launchChannelInfo(currentActivity) }
    }

    /**
     * Calls GetProductInfoUseCase directly for a fixed product ID and only logs the result. It
     * skips task registration, the setup check and the callback.
     */
    suspend fun testGo(activity : Activity) {
        var re = GetProductInfoUseCase().execute(arrayOf("test_001"), activity)
        Log.e("DeyuDebug", "result: $re")
    }
}
