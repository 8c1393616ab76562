package com.pribenia.sdk.presentation.login.forget

// 定义 ForgetPasswordViewState 数据类，表示界面状态
internal data class ForgetPasswordViewState(
    val account: String = "",  // 用户帐号
)
