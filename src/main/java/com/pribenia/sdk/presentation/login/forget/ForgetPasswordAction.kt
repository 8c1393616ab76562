package com.pribenia.sdk.presentation.login.forget

import androidx.compose.runtime.Immutable
import com.pribenia.sdk.presentation.util.TokenType

/**
 * Both the send-code and confirm actions carry their own token type and token, which handleAction
 * passes on unchanged.
 */
@Immutable
// 定义 ForgetPasswordAction 密封类，表示忘记密码操作
internal sealed class ForgetPasswordAction {
    // 定义 OnSendVerifyCodeAction 数据类，表示发送验证码操作
    data class OnSendVerifyCodeAction(
        val email: String, // 邮箱
        val tokenType: TokenType, // Token 类型
        val token: String,  // Token 值
    ) : ForgetPasswordAction()

    // 定义 OnConfirmAction 数据类，表示确认操作
    data class OnConfirmAction(
        val verifyCode: String,  // 验证码
        val password: String,  // 密码
        val tokenType: TokenType,  // Token 类型
        val token: String,  // Token 值
    ) : ForgetPasswordAction()

    // 定义 OnBackAction 对象，表示返回操作
    data object OnBackAction : ForgetPasswordAction()
}
