/*
 * Builds the register screen from the shared verify view, giving it the register header and send
 * button text. It turns each verify-view action into the matching register action for the caller.
 * The preview renders it with a handler that drops every action.
 */
package com.pribenia.sdk.ui.composeable.login.register

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.pribenia.sdk.R
import com.pribenia.sdk.presentation.util.register.RegisterAction
import com.pribenia.sdk.ui.composeable.login.until.RegisterVerifyView
import com.pribenia.sdk.ui.composeable.login.until.RegisterVerifyViewAction
import com.pribenia.sdk.ui.composeable.until.component.HeaderType
import com.pribenia.sdk.ui.theme.MegaSDKTheme

@Preview
@Composable
fun PreviewRegister() {
    MegaSDKTheme {
        RegisterView(NoOpRegisterAction)
    }
}

@Composable
fun RegisterView(onAction: (RegisterAction) -> Unit) {
    // A confirm action passes account, password, token and token type through unchanged.
    RegisterVerifyView(
        headerType = HeaderType.LoginHeaderType.Register(),
        sendBtnText = stringResource(id = R.string.register_send_btn),
        onAction = {
            when (it) {
                is RegisterVerifyViewAction.OnConfirmAction ->
                    onAction(
                        RegisterAction.OnConfirmAction(
                            account = it.account,
                            password = it.password,
                            token = it.token,
                            tokenType = it.tokenType,
                        ),
                    )

                // The back action carries no data, so it maps straight to the register back
                // action.
                RegisterVerifyViewAction.OnBackAction ->
                    onAction(
                        RegisterAction.OnBackAction,
                    )
            }
        },
    )
}
