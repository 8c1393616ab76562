package com.pribenia.sdk.ui.composeable.login.until

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

import com.pribenia.sdk.ui.composeable.until.component.tokenview.TokenView

/**
 * Form for the verification code and the new password. The account input shows only when userEmail
 * is blank, and the password fields only once isRevealSecondPart is set.
 */
@Composable
internal fun ColumnScope.PasswordVerifyContent(
    userEmail: String,
    onAction: (PasswordVerifyViewAction) -> Unit,
    sendBtnText: String
) {
    val (token, tokenType) = rememberTokenState()
    val account = rememberInputState(
        validator = String::isValidEmail
    )
    // A known email fills the account, and its input is not shown
    if (userEmail.isNotBlank()) {
        // This runs on every recomposition, so the account always holds userEmail while it is
        // non-blank.
        account.first.value = userEmail
    }
    val password = rememberInputState(
        validator = String::isValidPassword
    )
    val confirmPassword = rememberInputState(
        validator = remember(password) { ConfirmPasswordCheck(password) }
    )
    val verificationCode = remember { mutableStateOf("") }
    val cooldownTime = remember { mutableIntStateOf(0) }
    // A new derived state is created whenever the code text changes, not just when the account
    // changes.
    val isVerifyCodeValid = remember(verificationCode.value) {
        derivedStateOf(IsVerifyCodeValid(verificationCode, account))
    }
    val isRevealSecondPart = remember { mutableStateOf(false) }
    val tokenRefreshKey = remember { mutableIntStateOf(0) }
    // The effect restarts each time the cooldown value changes. The block is reused while
    // cooldownTime stays the same holder.
    LaunchedEffect(cooldownTime.intValue, block = remember(cooldownTime) { IntStateSync(cooldownTime) })

    // There are no keys here, so these checks keep the holders captured in the first composition.
    val canConfirm =
        remember { derivedStateOf(CanConfirm(token, account, password, confirmPassword, isVerifyCodeValid)) }
    val canSendVerify = remember { derivedStateOf(CanSendVerify(token, account, cooldownTime)) }
    if (userEmail.isBlank()) {
        AccountInput(account.first, account.second)
    }
    val retryTime = cooldownTime.intValue
    VerificationCodeInput(
        verificationCode = verificationCode,
        canGetVerifyCode = canSendVerify.value,
        verifyCodeError = isVerifyCodeValid.value,
        retryTime = retryTime,
        onValueChange = remember(verificationCode) { VerifyCodeChange(verificationCode) },
        onConfirm = remember(onAction, account, tokenType, token, tokenRefreshKey, cooldownTime, isRevealSecondPart) {
            VerifyCodeSubmitAction(
                onAction,
                account,
                tokenType,
                token,
                tokenRefreshKey,
                cooldownTime,
                isRevealSecondPart
            )
        }
    )
    // VerifyCodeSubmitAction is given isRevealSecondPart, so the password fields can appear only
    // after a code is submitted.
    AnimatedVisibility(
        visible = isRevealSecondPart.value,
        enter = fadeIn().plus(expandVertically()),
        exit = fadeOut().plus(shrinkVertically())
    ) {
        PasswordTokenInput(
            password.first,
            password.second,
            confirmPassword.first,
            confirmPassword.second
        )
    }
    // Bumping tokenRefreshKey hands TokenView a new refreshKey.
    TokenView(
        refreshKey = tokenRefreshKey.intValue,
        onTokenChange = remember(token, tokenType) { TokenChangeHandler(token, tokenType) }
    )
    ActionButton(
        enabled = canConfirm.value,
        btnText = sendBtnText,
        onClick = remember(onAction, password, verificationCode, tokenType, token) {
            PasswordVerifySubmitAction(
                onAction,
                password,
                verificationCode,
                tokenType,
                token
            )
        }
    )
}
