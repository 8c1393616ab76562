/*
 * Base activity that gates every screen on SDK initialization and reports the outcome to Unity
 * when it closes. onCreate is final: if the SDK is not initialized it restarts the app and returns
 * early; otherwise it goes full-screen, records the creation time, adds a version watermark and
 * only then calls the subclass's onCreateImpl. handleUnityActivityAction routes each action to a
 * success callback carrying the stored login result, or to an error callback, and finishes the
 * activity in both cases. All callbacks are skipped when the launching intent sets
 * KEY_NEED_CALLBACK to false. Stops within 1500 ms of creation finish the activity unless
 * setAllowStop(true) was called.
 */
package com.pribenia.sdk.ui.composeable.until

import android.app.Activity
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.core.view.WindowCompat
import com.pribenia.sdk.SDKManager
import com.pribenia.sdk.UnityCallbackManager
import com.pribenia.sdk.config.Config
import com.pribenia.sdk.config.EnvUrlConfig
import com.pribenia.sdk.data.model.unity.LandingLoginResult
import com.pribenia.sdk.domain.usecases.login.GetLoginResultUseCase
import com.pribenia.sdk.domain.usecases.until.RestartAppUseCase
import com.pribenia.sdk.exception.MegaException
import com.pribenia.sdk.presentation.unity.LandingAction
import com.pribenia.sdk.presentation.unity.UnityActivityAction
import kotlinx.serialization.encodeToString

abstract class TaskActivity: ComponentActivity(){

    companion object{
        const val KEY_NEED_CALLBACK = "needCallback"
    }

    private val restartAppUseCase = RestartAppUseCase()
    private val getLoginResultUseCase by lazy { GetLoginResultUseCase() }
    private var allowStop = false
    /**
     * Lazy because the intent is not available at construction; a missing extra defaults to true,
     * so callbacks are sent unless a caller opts out.
     */
    private val isNeedCallbackLazy = lazy { intent.getBooleanExtra(KEY_NEED_CALLBACK, true) }
    /**
     * Stays at Long.MAX_VALUE when onCreate returns early, which makes the elapsed time in onStop
     * negative and therefore under 1500.
     */
    private var onCreateTime = Long.MAX_VALUE

    private fun checkAndHandleSdkInit():Boolean{
        if (!SDKManager.isInitialized()){
            restartAppUseCase.execute(this)
            return false
        }
        return true
    }

    // 动态添加版本号水印（左下角）
    private fun addVersionWatermark() {
        // 创建半透明水印TextView（左下角显示）
        val watermarkView = TextView(this).apply {
            // Outside production the environment name is appended after an extra space; in
            // production the text ends with a trailing space.
            val env = if (Config.envUrlConfig.id != EnvUrlConfig.Production.id) " " + Config.envUrlConfig.name else ""
            text = "v" + Config.getVersion(this@TaskActivity) + " "+env
            setTextColor(android.graphics.Color.GRAY)
            textSize = 12f
            alpha = 0.5f // 半透明
            // 设置布局参数：左下角定位
            val params = android.widget.FrameLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = android.view.Gravity.START or android.view.Gravity.BOTTOM
                // 边距（左和下各10px）
                leftMargin = 10
                bottomMargin = 10
            }
            layoutParams = params
        }

        // 将水印添加到Activity的根布局（decorView是根布局，确保不被覆盖）
        val rootLayout = window.decorView as android.view.ViewGroup
        rootLayout.addView(watermarkView)
    }

    /**
     * Runs only after the SDK check passes, and after the watermark and full-screen flags have
     * been applied.
     */
    protected abstract fun onCreateImpl(savedInstanceState: Bundle?)

    protected final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if(checkAndHandleSdkInit().not()){
            return
        }
        hideSystemUI()
        onCreateTime = System.currentTimeMillis()
        addVersionWatermark()
        onCreateImpl(savedInstanceState)
    }

    private fun hideSystemUI() {
        // 隐藏状态栏和导航栏
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        // Assigning replaces any flags set earlier, so this applies the immersive full-screen set
        // in every orientation.
        window.decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                        View.SYSTEM_UI_FLAG_IMMERSIVE or
                        View.SYSTEM_UI_FLAG_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                )

        // 仅竖屏全面屏适配
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            WindowCompat.setDecorFitsSystemWindows(window, false)
            window.statusBarColor = Color.Transparent.toArgb()// 状态栏透明
            // 设置刘海屏/挖孔屏模式（Android 9.0+）
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val layoutParams = window.attributes
                layoutParams.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                // The attributes must be assigned back for the window to apply the new cutout
                // mode.
                window.attributes = layoutParams
            } else {
                // 低版本 Android 兼容
                val decorView = window.decorView
                decorView.systemUiVisibility = decorView.systemUiVisibility or
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Recreation for rotation or other configuration changes skips the Unity report so it is
        // not sent while the screen is still open.
        if (isChangingConfigurations){
            return
        }
        // Also runs when onCreate returned early, because onDestroy itself has no SDK check.
        onDestroyFinishWork(this@TaskActivity)
    }

    fun onDestroyFinishWork(activity: Activity){
        // Without a pending task nothing is reported; with one, a missing login result becomes a
        // NOT_LOGIN error and a present one goes through the login-success path.
        if (UnityCallbackManager.hasTask()) {
            val loginResult = GetLoginResultUseCase().execute()
            if (loginResult == null) {
                // 未登录
                handleUnityActivityAction(
                    activity,
                    UnityActivityAction.OnMegaExceptionErrorFinishAction(
                        exception = MegaException(MegaException.NOT_LOGIN)
                    )
                )
            } else {
                // 已登录
                handleUnityActivityAction(activity, UnityActivityAction.OnLoginSuccessAction)
            }
        }
    }

    protected fun getAllowStop(): Boolean = allowStop
    fun setAllowStop(isAllow:Boolean){
        allowStop = isAllow
    }


    override fun onStart() {
        super.onStart()
        // The result is ignored, so the lifecycle continues even when a restart was just
        // triggered.
        checkAndHandleSdkInit()
    }

    /**
     * Reified so encodeToString can resolve the serializer for the concrete result type at the
     * call site.
     */
    private inline fun <reified T> onUnitySuccess(result: T) {
        if (!isNeedCallback()) return // 关键：根据配置决定是否回调

        UnityCallbackManager.callbackToUnity(
            json = UnityCallbackManager.json.encodeToString(result),
            error = ""
        )
    }

    private fun onUnityError(exception:MegaException) {
        if (!isNeedCallback()) return
        // 发送错误回调给Unity
        UnityCallbackManager.onError(exception)
    }

    /**
     * 回调登录成功数据给Unity并关闭页面
     */
    private fun performLoginSuccessAction(activity: Activity, isTakeover: Boolean = false, landingAction: LandingAction = LandingAction.Login) {
        val loginInfo = getLoginResultUseCase.execute()
        // With no stored login the error branch reports and finishes; the code is the
        // takeover-back error when isTakeover is set, otherwise NOT_LOGIN.
        if (loginInfo == null) {
            handleUnityActivityAction(
                activity,
                UnityActivityAction.OnMegaExceptionErrorFinishAction(
                    exception = if (isTakeover) MegaException(MegaException.ERROR_TAKEOVER_BACK) else MegaException(MegaException.NOT_LOGIN)
                )
            )
            return
        }

        val result = LandingLoginResult(
            isGuestUser = loginInfo.isGuestUser,
            token = loginInfo.token,
            gameAccount = loginInfo.gameAccount,
            landingAction = landingAction.value
        )

        // 回调Unity
        onUnitySuccess(result)
        // 登录成功后关闭Activity
        activity.finish()
    }

    fun handleUnityActivityAction(
        activity: Activity,
        action: UnityActivityAction,
        isTakeover: Boolean = false
    ) {
        when (action) {
            // Uses the default LandingAction.Login, whereas OnLandingLoginResultAction forwards
            // its own landing action.
            UnityActivityAction.OnLoginSuccessAction -> {
                // 登录成功：发送登录信息给Unity并关闭页面
                performLoginSuccessAction(activity, isTakeover)
            }

            is UnityActivityAction.OnMegaExceptionErrorFinishAction -> {
                onUnityError(action.exception)
                activity.finish()
            }

            is UnityActivityAction.OnLandingLoginResultAction -> {
                performLoginSuccessAction(activity, isTakeover, action.landingAction)
            }

            else -> {}
        }
    }

    fun isNeedCallback(): Boolean = isNeedCallbackLazy.value
    override fun onStop() {
        super.onStop()
        // Example: a stop 800 ms after creation finishes the activity unless allowStop is true,
        // while a stop 2000 ms after creation leaves it running.
        if (System.currentTimeMillis() - onCreateTime < 1500) {
            if (!allowStop) {//不允许停止
                finish()
            }
        }
    }
}
