/*
 * Adapts the shared password-and-verify-code form to the change-password flow: it fixes the
 * header, shows the state's email and turns each PasswordVerifyViewAction into the matching
 * ChangePasswordAction for the caller.
 */
package com.pribenia.sdk.ui.composeable.member.change

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.pribenia.sdk.R
import com.pribenia.sdk.presentation.member.change.ChangePasswordAction
import com.pribenia.sdk.presentation.member.change.ChangePasswordViewState
import com.pribenia.sdk.ui.composeable.login.until.PasswordVerifyView
import com.pribenia.sdk.ui.composeable.login.until.PasswordVerifyViewAction
import com.pribenia.sdk.ui.composeable.until.component.HeaderType
import com.pribenia.sdk.ui.theme.MegaSDKTheme

@Composable
fun ChangePasswordView(
    state: ChangePasswordViewState,
    onAction: (ChangePasswordAction) -> Unit
) {
    // The header is fixed here rather than read from state, so every use of this view shows the
    // member Change header.
    val headerType: HeaderType = HeaderType.MemberHeaderType.Change()
    PasswordVerifyView(
        headerType = headerType,
        sendBtnText = stringResource(R.string.common_confirm_btn),
        userEmail = state.email,
        onAction = {
            when (it) {
                is PasswordVerifyViewAction.OnConfirmAction -> {
                    // Password, verify code, token type and token pass through unchanged and in
                    // the same order.
                    onAction(
                        ChangePasswordAction.OnConfirmAction(it.password, it.verifyCode, it.tokenType, it.token)
                    )
                }
                is PasswordVerifyViewAction.OnSendVerifyCodeAction -> {
                    // The email sent is the one carried by the form's action, not read again from
                    // state.
                    onAction(
                        ChangePasswordAction.OnSendVerifyCodeAction(it.email, it.tokenType, it.token)
                    )
                }
                // Back carries no data, so it is matched by value with no is check.
                PasswordVerifyViewAction.OnBackAction -> {
                    onAction(ChangePasswordAction.OnBackAction)
                }
            }
        }
    )
}

@Preview
@Composable
fun PreviewChangePasswordView() {
    MegaSDKTheme {
        // Default state and a no-op handler let the preview render without a view model.
        ChangePasswordView(ChangePasswordViewState(), onAction = {})
    }
}
