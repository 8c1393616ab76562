package com.pribenia.sdk.presentation.binding.root

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.pribenia.sdk.domain.usecases.login.GetLoginResultUseCase
import com.pribenia.sdk.domain.usecases.member.GetMemberStatusUseCase
import com.pribenia.sdk.exception.MegaException
import com.pribenia.sdk.presentation.binding.BindingViewModelUtils
import com.pribenia.sdk.presentation.binding.navi.BindingNavigationManager
import com.pribenia.sdk.presentation.login.navi.BindingNavigationDirections
import com.pribenia.sdk.presentation.member.navi.MemberNavigationDirections
import com.pribenia.sdk.presentation.unity.UnityActivityAction
import com.pribenia.sdk.presentation.unity.UnityResult
import com.orhanobut.logger.Logger

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class BindingRootViewModel : ViewModel(), BindingViewModelUtils {

    private val navigationManager = BindingNavigationManager
    private val getLoginResultUseCase = GetLoginResultUseCase()
    /**
     * This is created on the first initState call.
     */
    private val getMemberStatusUseCase by lazy { GetMemberStatusUseCase() }

    private fun backToGame() {
        navigationManager().navigate(
            MemberNavigationDirections.Unity.result(
                UnityResult.OnUnityActivityActionResult(
                    UnityActivityAction.OnLoginSuccessAction
                )
            )
        )
    }

    private fun collectActions() = viewModelScope.launch {
        _actions.collect(::handleAction)
    }

    private fun goBinding() = navigationManager.navigate(BindingNavigationDirections.binding)

    internal fun handleAction(action: BindingRootViewAction) = when (action) {
        BindingRootViewAction.OnYes -> performYesAction()
        BindingRootViewAction.OnNo -> performNoAction()
    }

    private fun onErrorFinishAction(megaException: MegaException) = viewModelScope.launch {
        submitAction(UnityActivityAction.OnMegaExceptionErrorFinishAction(exception = megaException))
    }

    private fun performNoAction() = viewModelScope.launch {
        if (getLoginResultUseCase.execute() == null) { // Sdk Login Thất bại người dùng không chịu Binding
            submitAction(UnityActivityAction.OnMegaExceptionErrorFinishAction(exception = MegaException(MegaException.GAME_ACCOUNT_NOT_FOUND)))
        } else {// Trường hợp đã có kết quả đăng nhập sdk
            submitAction(UnityActivityAction.OnMegaExceptionErrorFinishAction(exception = MegaException(MegaException.CANCEL_BINDING)))//HACK CHO NAY THAY VI LAY CODE CO DINH THI PHAI GHI LAI EXCEPTION GOC
        }
    }

    /**
     * With no login result, takeover goes to binding and anything else ends with 1004. A non-guest
     * result ends with 1006. A guest result ends with 1004 under takeover and goes to binding
     * otherwise.
     */
    private fun performYesAction() {
        when (val result = getLoginResultUseCase.execute()) {
            null -> //SDK Đăng nhập thất bại
                if (isTakeover) { // Giao diện nhập Password
                    goBinding()
                } else if (isTakeover.not()) {
                    onErrorFinishAction(MegaException(MegaException.SETUP_DATA_INCOMPLETE))
                }
            else -> { // SDK Đăng nhập thành công
                if (result.isGuestUser.not()) {// Trường hợp không đúng tài khoản Guest
                    onErrorFinishAction(MegaException(MegaException.BINDING_NOT_GUEST))
                    return
                }
                if (result.isGuestUser) { // Trường hợp tài khoản khớp
                    when (isTakeover) {
                        true -> { //Trong trường hợp Takeover vào tai khoản Guest sẽ trả về lỗi + không cho binding
                            onErrorFinishAction(MegaException(MegaException.SETUP_DATA_INCOMPLETE))
                        }
                        false -> { //Không phải trường hợp Takeover
                            goBinding()
                        }
                    }
                }
            }
        }
    }

    private fun submitAction(action: UnityActivityAction) = viewModelScope.launch {
        navigationManager.navigate(
            BindingNavigationDirections.Unity.result(
                UnityResult.OnUnityActivityActionResult(
                    action
                )
            )
        )
    }

    /**
     * This stays false until setupTakeOver is called; initState takes its own flag and does not
     * change it.
     */
    private var isTakeover: Boolean = false
    fun setupTakeOver(isTakeover: Boolean) {
        Logger.e("setupTakeover $isTakeover")
        this.isTakeover = isTakeover
    }

    /**
     * Only a MegaException from the status check is handled here; any other exception reaches the
     * caller.
     */
    fun initState(isTakeOver: Boolean) {
        try {
            getMemberStatusUseCase.execute(isTakeOver)//Kiểm tra trạng thái của tài khoản vừa đăng nhập Thất bại sẽ ném ra Exception
        } catch (e: MegaException) {
            performExitError(e)//Xử lý lỗi khi kiểm tra trạng thái
        }
    }

    /**
     * This must stay declared above the init block, because properties and init run in source
     * order and collectActions reads it.
     */
    private val _actions = MutableSharedFlow<BindingRootViewAction>()
    /**
     * This overload queues a screen action; the UnityActivityAction overload above navigates back
     * to Unity instead. An action emitted before the collector subscribes is dropped, as the flow
     * keeps no replay.
     */
    internal fun submitAction(action: BindingRootViewAction) = viewModelScope.launch {
        _actions.emit(action)
    }

    init {
        collectActions()
    }
}
