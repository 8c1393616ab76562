/*
 * Password reset screen built on the shared password view. The view reports input as
 * PasswordVerifyViewAction values, and this screen forwards each one to the view model as the
 * matching ForgetPasswordAction, copying every field across unchanged.
 */
package com.pribenia.sdk.ui.composeable.login.forget

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.pribenia.sdk.R
import com.pribenia.sdk.presentation.login.forget.ForgetPasswordAction
import com.pribenia.sdk.presentation.login.forget.ForgetPasswordViewModel
import com.pribenia.sdk.ui.composeable.login.until.PasswordVerifyView
import com.pribenia.sdk.ui.composeable.login.until.PasswordVerifyViewAction
import com.pribenia.sdk.ui.composeable.until.component.HeaderType

/**
 * Maps the shared password view's actions onto ForgetPasswordAction.
 */
@Composable
internal fun ForgetPasswordScreen(viewModel: ForgetPasswordViewModel) {
    // The email is read from the view model's state on each composition, and the header picks the
    // reset-password variant.
    PasswordVerifyView(
        headerType = HeaderType.LoginHeaderType.ResetPassword(),
        sendBtnText = stringResource(R.string.common_confirm_btn),
        userEmail = viewModel.getState().account,
        onAction = {
            when (it) {
                is PasswordVerifyViewAction.OnConfirmAction ->
                    viewModel.submitAction(
                        ForgetPasswordAction.OnConfirmAction(it.verifyCode, it.password, it.tokenType, it.token)
                    )

                is PasswordVerifyViewAction.OnSendVerifyCodeAction ->
                    viewModel.submitAction(
                        ForgetPasswordAction.OnSendVerifyCodeAction(it.email, it.tokenType, it.token)
                    )

                // OnBackAction carries no data, so it is matched by value rather than with is.
                PasswordVerifyViewAction.OnBackAction -> viewModel.submitAction(ForgetPasswordAction.OnBackAction)
            }
        }
    )
}
