package com.pribenia.sdk.ui.composeable.login.until

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.pribenia.sdk.ui.composeable.until.component.tokenview.TokenView

internal class LandingRegisterVerifyViewColumn(
    private val sendBtnText: String,
    private val onAction: (RegisterVerifyViewAction) -> Unit,
) {
    @Composable
    fun ColumnScope.Content() {
        val (token, tokenType) = rememberTokenState()
        val account = rememberInputState(valid = ::isValidEmail)
        val password = rememberInputState(valid = ::isValidPassword)
        // Keyed on password so the lambda is rebuilt with it; it reads password.first.value at
        // call time, so the confirm check always compares against the current password text.
        val confirm = remember(password) {
            { input: String -> isValidConfirmPassword(input, password.first.value) }
        }
        val confirmPassword = rememberInputState(valid = confirm)
        // Unkeyed: derivedStateOf re-runs landingCanConfirm only when a state read inside it
        // changes, so canSend updates without rebuilding this block.
        val canConfirmState = remember {
            derivedStateOf {
                landingCanConfirm(
                    token = token,
                    account = account,
                    password = password,
                    confirmPassword = confirmPassword
                )
            }
        }

        AccountInput(account.first, account.second)
        PasswordInputs(
            password = password.first,
            passwordValid = password.second,
            confirmPassword = confirmPassword.first,
            confirmPasswordValid = confirmPassword.second
        )
        Spacer(Modifier.height(20.dp))
        // Rebuilt only when token or tokenType change, so TokenView gets a stable callback
        // otherwise.
        val tokenChanged = remember(token, tokenType) {
            landingTokenChanged(
                token = token,
                tokenType = tokenType
            )
        }
        TokenView(
            tokenChanged = tokenChanged,
            tokenCleared = landingTokenCleared,
            tokenSent = landingTokenSent
        )
        val canSend = canConfirmState.value
        // Rebuilt whenever any captured value changes, so a send never uses an outdated action or
        // inputs.
        val onSend = remember(onAction, tokenType, token, account, password) {
            landingSendAction(onAction, tokenType, token, account, password)
        }
        ActionButton(canSend, sendBtnText, onSend)
    }

}
