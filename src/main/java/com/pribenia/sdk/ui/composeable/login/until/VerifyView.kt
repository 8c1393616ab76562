/*
 * Builds two forms in Compose, a password-reset verification form and a registration form, each
 * with a portrait layout and a Landing layout chosen by isPortrait(). Each field's text lives in a
 * MutableState from rememberInputState, paired with a derived validity flag, and derivedStateOf
 * gates built from those flags enable the send-code and confirm buttons. Both buttons also need a
 * non-blank token, which only reaches the form through TokenView's onReceiveToken. In the password
 * flow, sending a code emits OnSendVerifyCodeAction, clears the token, increments reloadCount
 * (passed to TokenView) and starts a 60-second countdown; confirm then emits OnConfirmAction. The
 * register flow has no code step, so confirm emits its action directly.
 */
package com.pribenia.sdk.ui.composeable.login.until

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.pribenia.sdk.R
import com.pribenia.sdk.presentation.util.Patterns
import com.pribenia.sdk.presentation.util.StringValue
import com.pribenia.sdk.presentation.util.TokenType
import com.pribenia.sdk.ui.composeable.portrait.PortraitHeaderScrollLayout
import com.pribenia.sdk.ui.composeable.portrait.TextHeader
import com.pribenia.sdk.ui.composeable.until.isPortrait
import com.pribenia.sdk.ui.composeable.until.component.LandingHeader
import com.pribenia.sdk.ui.composeable.until.component.HeaderType
import com.pribenia.sdk.ui.composeable.until.component.InputAccountEditText
import com.pribenia.sdk.ui.composeable.until.component.InputPasswordEditText
import com.pribenia.sdk.ui.composeable.until.component.PasswordConfirmEditText
import com.pribenia.sdk.ui.composeable.until.component.CommonInputField
import com.pribenia.sdk.ui.composeable.until.component.NormalButton
import com.pribenia.sdk.ui.composeable.until.component.MegaSurfaceLazyColumn
import com.pribenia.sdk.ui.composeable.until.component.LandingColumn
import com.pribenia.sdk.ui.composeable.until.component.tokenview.TokenView

import kotlinx.coroutines.delay

/**
 * Picks the layout once per composition. Both branches take the same four arguments, so a change
 * to the action contract has to be made in both PortraitPasswordVerifyView and
 * LandingPasswordVerifyView.
 */
@Composable
fun PasswordVerifyView(
    headerType: HeaderType,
    sendBtnText: String,
    userEmail: String = "",
    onAction: (PasswordVerifyViewAction) -> Unit
) {
    if (isPortrait()) {
        PortraitPasswordVerifyView(headerType, sendBtnText, userEmail, onAction)
    } else {
        LandingPasswordVerifyView(headerType, sendBtnText, userEmail, onAction)
    }
}

@Composable
fun PortraitPasswordVerifyView(
    headerType: HeaderType,
    sendBtnText: String,
    userEmail: String = "",
    onAction: (PasswordVerifyViewAction) -> Unit
) {

    // The back arrow is wired to OnBackAction, and headerType.showBack decides whether it is shown
    // at all.
    val header = TextHeader(
        title = StringValue.StringResource(headerType.titleResId),
        showBack = headerType.showBack,
        onBack = { onAction(PasswordVerifyViewAction.OnBackAction) }
    )

    PortraitHeaderScrollLayout(
        headerContent = header
    ) {

        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // The pair destructures into two separate MutableStates: the token text, which starts
            // empty, and the token type, which starts as TokenType.CF.
            val (tokenValue, tokenType) = rememberTokenState()

            val account = rememberInputState(
                validator = ::isValidEmail
            )

            // This runs on every composition of the block, so a supplied email overwrites the
            // account state each time; the account field itself is hidden further down in that
            // case.
            if (userEmail.isNotBlank()) {
                account.first.value = userEmail
            }

            val password = rememberInputState(
                validator = ::isValidPassword
            )

            val confirmPassword = rememberInputState(
                validator = { isValidConfirmPassword(password.first.value, it) }
            )

            // No validator is attached here, so the verification code is plain text whose validity
            // is computed separately below.
            val verifyCode = remember { mutableStateOf("") }
            var secondsLeft by remember { mutableIntStateOf(0) }

            // Keyed on the code text, so a new derived state is built on every edit. In this
            // layout the code only counts as valid when the account is also valid; an empty code,
            // or a filled code with an invalid email, both give false.
            val isVerifyCodeValid by remember(verifyCode.value) {
                derivedStateOf {
                    account.second.value && verifyCode.value.isNotEmpty()
                }
            }

            // Stays false until the first send. Once it is true, the password fields below are
            // revealed.
            var enableConfirmAction by remember { mutableStateOf(false) }

            // Only ever incremented. Each increment hands TokenView a new reloadWebView value.
            var reloadCount by remember { mutableIntStateOf(0) }

            // Implements a countdown by restarting the effect on every change of secondsLeft: each
            // run waits one second and decrements the value, which relaunches the effect. Starting
            // from 60, this takes about 60 runs to reach 0, where the effect stops rescheduling.
            LaunchedEffect(secondsLeft) {
                if (secondsLeft > 0) {
                    delay(1000)
                    secondsLeft -= 1
                }
            }

            // Confirm needs all five conditions at once: a token, a valid email, a valid password,
            // a matching confirm password and a valid code. Clearing the token after a send
            // therefore disables confirm until TokenView delivers a new one.
            val canConfirm by remember {
                derivedStateOf {
                    tokenValue.value.isNotBlank() && account.second.value &&
                            password.second.value && confirmPassword.second.value &&
                            isVerifyCodeValid
                }
            }

            // Sending is blocked while the countdown runs. For example, at secondsLeft = 12 this
            // is false even with a valid email and token, and it turns true again at 0 if a token
            // is present.
            val canSendVerify by remember {
                derivedStateOf {
                    tokenValue.value.isNotBlank() && account.second.value && secondsLeft == 0
                }
            }

            // 账号输入
            if (userEmail.isBlank()) {
                // Only shown when no email was passed in.
                AccountInput(
                    accountState = account.first,
                    isAccountValid = account.second
                )
            }

            // The callback emits the action first, then clears the token. This order matters
            // because the action must carry the token that was valid at click time.
            VerificationCodeInput(
                verifyCode = verifyCode,
                secondsLeft = secondsLeft,
                enableSendVerifyCode = canSendVerify,
                isVerifyCodeValid = isVerifyCodeValid,
                onVerifyCodeChanged = { verifyCode.value = it },
                onClickVerifySend = {
                    onAction(
                        PasswordVerifyViewAction.OnSendVerifyCodeAction(
                            email = account.first.value,
                            tokenType = tokenType.value,
                            token = tokenValue.value,
                        )
                    )
                    // The token is used once: clear it and reload the captcha for the confirm step.
                    tokenValue.value = ""
                    reloadCount++
                    secondsLeft = 60
                    enableConfirmAction = true
                }
            )


            // The password fields appear only after the first send. Nothing in this
            // view sets enableConfirmAction back to false, so they stay visible afterwards.
            AnimatedVisibility(
                visible = enableConfirmAction,
                enter = fadeIn() + expandVertically(),
                exit = fadeOut() + shrinkVertically(),
                content = {
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The password and confirm states are shared with canConfirm, so typing
                        // here directly drives the confirm button.
                        PasswordInputs(
                            passwordState = password.first,
                            isPasswordValid = password.second,
                            confirmPasswordState = confirmPassword.first,
                            isConfirmPasswordValid = confirmPassword.second
                        )
                        Spacer(modifier = Modifier.height(20.dp))
                    }
                }
            )

            // Writes both the type and the value of every received token into the shared token
            // state, which re-enables the send and confirm gates that read it.
            TokenView(
                reloadWebView = reloadCount,
                onReceiveToken = { value, type ->
                    tokenType.value = type
                    tokenValue.value = value
                }
            )

            // The action carries the current code, password and token. The email is not included.
            ActionButton(
                enabled = canConfirm,
                sendBtnText = sendBtnText,
                onClick = {
                    onAction(
                        PasswordVerifyViewAction.OnConfirmAction(
                            verifyCode = verifyCode.value,
                            password = password.first.value,
                            tokenType = tokenType.value,
                            token = tokenValue.value
                        )
                    )
                }
            )
        }
    }
}

/**
 * Renders the code field and the send button side by side, with the field taking the remaining
 * width through weight(1f).
 */
@Composable
fun VerificationCodeInput(
    verifyCode: MutableState<String>,
    enableSendVerifyCode: Boolean,
    isVerifyCodeValid: Boolean,
    secondsLeft: Int = 0,
    onVerifyCodeChanged: (String) -> Unit,
    onClickVerifySend: () -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The placeholder and the error text use the same string resource. Because isError is
            // the negation of the validity flag passed in, the error shows as soon as the field is
            // empty, including on first display.
            CommonInputField(
                modifier = Modifier.fillMaxWidth(),
                text = verifyCode.value,
                onTextChange = onVerifyCodeChanged,
                placeholderText = stringResource(id = R.string.common_verfiy_code_empty_error),
                errorText = stringResource(id = R.string.common_verfiy_code_empty_error),
                isError = !isVerifyCodeValid,
                keyboardOptions = KeyboardOptions(
                    autoCorrect = false,
                    keyboardType = KeyboardType.Password
                )
            )
        }
        Spacer(modifier = Modifier.width(12.dp))

        // While counting down, the button shows the remaining seconds, for example "(42s)", in
        // place of the send label. Enabling is controlled only by enableSendVerifyCode.
        NormalButton(
            text = if (secondsLeft > 0) {
                "(${secondsLeft}s)"
            } else {
                stringResource(id = R.string.reset_password_send_verfiy_code)
            },
            enabled = enableSendVerifyCode,
            modifier = Modifier
                .defaultMinSize(minWidth = 120.dp)
                .wrapContentWidth(),
            textModifier = Modifier,
            onClick = { onClickVerifySend() }
        )
    }

}

/**
 * Shows the email field bound to the given state. Edits write straight into that MutableState,
 * which is how validity and the buttons see them.
 */
@Composable
fun AccountInput(
    accountState: MutableState<String>,
    isAccountValid: State<Boolean>
) {
    // Keeps the first MutableState it receives for the life of this call site. Callers in this
    // file pass remembered states, so the same object arrives on every composition.
    val account = remember { accountState }
    InputAccountEditText(
        placeholderText = stringResource(id = R.string.register_account_placeholder),
        onAccountChange = { account.value = it },
        account = account.value,
        isAccountValid = isAccountValid.value
    )
}

/**
 * Wraps the submit button with 20dp of space above and below, and enables it only when the
 * caller's gate is true.
 */
@Composable
fun ActionButton(
    enabled: Boolean,
    sendBtnText: String,
    onClick: () -> Unit
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier.height(20.dp))
        NormalButton(text = sendBtnText, enabled = enabled, onClick = onClick)
        Spacer(modifier = Modifier.height(20.dp))
    }
}

/**
 * The Landing variant of the password form. Unlike the portrait one, it shows the password fields
 * from the start, and its code validity ignores the email.
 */
@Composable
fun LandingPasswordVerifyView(
    headerType: HeaderType,
    sendBtnText: String,
    userEmail: String = "",
    onAction: (PasswordVerifyViewAction) -> Unit
) {

    MegaSurfaceLazyColumn {

        // Header actions go through LandingHeaderActionHandler, which wraps onAction, rather than
        // through a TextHeader back callback.
        LandingHeader(
            headerType = headerType,
            onAction = LandingHeaderActionHandler(onAction)
        )

        LandingColumn {
            val account = rememberInputState(
                validator = ::isValidEmail
            )

            if (userEmail.isNotBlank()) {
                account.first.value = userEmail
            }

            // 账号输入
            if (userEmail.isBlank()) {
                AccountInput(
                    accountState = account.first,
                    isAccountValid = account.second,
                )
            }

            val password = rememberInputState(
                validator = ::isValidPassword
            )

            val confirmPassword = rememberInputState(
                validator = { isValidConfirmPassword(password.first.value, it) }
            )

            val verifyCode = remember { mutableStateOf("") }

            var secondsLeft by remember { mutableIntStateOf(0) }

            // Valid for any non-empty code. Account validity is not included here; it is still
            // enforced separately by canConfirm.
            val isVerifyCodeValid by remember(verifyCode.value) {
                derivedStateOf {
                    verifyCode.value.isNotEmpty()
                }
            }

            LaunchedEffect(secondsLeft) {
                if (secondsLeft > 0) {
                    delay(1000)
                    secondsLeft -= 1
                }
            }
            // The token is held in plain delegated vars here rather than in rememberTokenState, so
            // the lambdas below assign the variables directly.
            var tokenType by remember { mutableStateOf<TokenType>(TokenType.CF) }
            var tokenValue by remember { mutableStateOf("") }
            var reloadCount by remember { mutableIntStateOf(0) }

            // Uses the same five-way gate as the portrait layout. It is recomputed whenever the
            // token, any validity flag or the code changes.
            val canConfirm by remember {
                derivedStateOf {
                    tokenValue.isNotBlank() && account.second.value &&
                            password.second.value && confirmPassword.second.value &&
                            isVerifyCodeValid
                }
            }

            val canSendVerify by remember {
                derivedStateOf {
                    tokenValue.isNotBlank() && account.second.value && secondsLeft == 0
                }
            }

            // Shown unconditionally, with no AnimatedVisibility and no enableConfirmAction flag.
            PasswordInputs(
                passwordState = password.first,
                isPasswordValid = password.second,
                confirmPasswordState = confirmPassword.first,
                isConfirmPasswordValid = confirmPassword.second
            )

            // The send callback is passed as a trailing lambda for onClickVerifySend.
            VerificationCodeInput(
                verifyCode = verifyCode,
                enableSendVerifyCode = canSendVerify,
                isVerifyCodeValid = isVerifyCodeValid,
                secondsLeft = secondsLeft,
                onVerifyCodeChanged = { verifyCode.value = it }
            ) {
                // Sends the token captured at click time, then clears it in the next step.
                onAction(
                    PasswordVerifyViewAction.OnSendVerifyCodeAction(
                        email = account.first.value,
                        tokenType = tokenType,
                        token = tokenValue,
                    )
                )
                // Clearing the token disables both send and confirm until TokenView reports a new
                // token.
                tokenValue = ""
                reloadCount++
                secondsLeft = 60
            }

            Spacer(modifier = Modifier.height(20.dp))

            // The rising reloadCount is passed as reloadWebView, just as in the portrait layout.
            TokenView(
                reloadWebView = reloadCount,
                onReceiveToken = { value, type ->
                    tokenType = type
                    tokenValue = value
                }
            )

            ActionButton(
                enabled = canConfirm,
                sendBtnText = sendBtnText,
                onClick = {
                    onAction(
                        PasswordVerifyViewAction.OnConfirmAction(
                            verifyCode = verifyCode.value,
                            password = password.first.value,
                            tokenType = tokenType,
                            token = tokenValue
                        )
                    )
                }
            )

            Spacer(modifier = Modifier.height(20.dp))
        }
    }
}

/**
 * Renders the password and confirm fields, each bound to its MutableState and showing the matching
 * validity flag. The confirm flag already folds in the password check.
 */
@Composable
fun PasswordInputs(
    passwordState: MutableState<String>,
    isPasswordValid: State<Boolean>,
    confirmPasswordState: MutableState<String>,
    isConfirmPasswordValid: State<Boolean>
) {
    InputPasswordEditText(
        placeholderText = stringResource(id = R.string.register_password_placeholder),
        onPasswordChange = { passwordState.value = it },
        password = passwordState.value,
        isPasswordValid = isPasswordValid.value
    )

    PasswordConfirmEditText(
        placeholderText = stringResource(id = R.string.register_password_confirm_placeholder),
        onConfirmPasswordChange = { confirmPasswordState.value = it },
        confirmPassword = confirmPasswordState.value,
        isConfirmPasswordValid = isConfirmPasswordValid.value
    )
}

/**
 * Same portrait/Landing dispatch as PasswordVerifyView, but it takes only a LoginHeaderType and
 * has no email parameter.
 */
@Composable
fun RegisterVerifyView(
    headerType: HeaderType.LoginHeaderType,
    sendBtnText: String,
    onAction: (RegisterVerifyViewAction) -> Unit
) {
    if (isPortrait()) {
        PortraitRegisterVerifyView(headerType, sendBtnText, onAction)
    } else {
        LandingRegisterVerifyView(headerType, sendBtnText, onAction)
    }
}

/**
 * The registration form has no code step: the email, password and confirm fields plus a token are
 * enough to enable confirm.
 */
@Composable
fun PortraitRegisterVerifyView(
    headerType: HeaderType.LoginHeaderType,
    sendBtnText: String,
    onAction: (RegisterVerifyViewAction) -> Unit
) {

    val header = TextHeader(
        title = StringValue.StringResource(headerType.titleResId),
        showBack = headerType.showBack,
        onBack = { onAction(RegisterVerifyViewAction.OnBackAction) }
    )

    PortraitHeaderScrollLayout(
        headerContent = header
    ) {

        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            val (tokenValue, tokenType) = rememberTokenState()

            val account = rememberInputState(
                validator = ::isValidEmail
            )

            val password = rememberInputState(
                validator = ::isValidPassword
            )

            val confirmPassword = rememberInputState(
                validator = { isValidConfirmPassword(password.first.value, it) }
            )

            // Enabled only when the token is non-blank and the email, password and confirm fields
            // are all valid. For example, a valid email with a password whose confirm differs
            // keeps it false.
            val canConfirm by remember {
                derivedStateOf {
                    tokenValue.value.isNotBlank() && account.second.value &&
                            password.second.value && confirmPassword.second.value
                }
            }

            AccountInput(
                accountState = account.first,
                isAccountValid = account.second
            )

            PasswordInputs(
                passwordState = password.first,
                isPasswordValid = password.second,
                confirmPasswordState = confirmPassword.first,
                isConfirmPasswordValid = confirmPassword.second
            )

            Spacer(modifier = Modifier.height(20.dp))

            // No reloadWebView is passed, and both failure callbacks do nothing, so a failure
            // leaves the last token state as it was.
            TokenView(
                onReceiveToken = { value, type ->
                    tokenType.value = type
                    tokenValue.value = value
                },
                onFailCall = {},
                onHostFail = {}
            )

            // Emits account, password and token. Here the token is not cleared after confirming.
            ActionButton(
                enabled = canConfirm,
                sendBtnText = sendBtnText,
                onClick = {
                    onAction(
                        RegisterVerifyViewAction.OnConfirmAction(
                            account = account.first.value,
                            password = password.first.value,
                            token = tokenValue.value,
                            tokenType = tokenType.value,
                        )
                    )
                }
            )

        }
    }
}

/**
 * The Landing variant of registration. It keeps the token in delegated vars and routes header
 * actions through RegisterHeaderActionHandler.
 */
@Composable
fun LandingRegisterVerifyView(
    headerType: HeaderType.LoginHeaderType,
    sendBtnText: String,
    onAction: (RegisterVerifyViewAction) -> Unit
) {
    MegaSurfaceLazyColumn {

        LandingHeader(
            headerType = headerType,
            onAction = RegisterHeaderActionHandler(onAction)
        )

        LandingColumn {
            val account = rememberInputState(
                validator = ::isValidEmail
            )

            AccountInput(
                accountState = account.first,
                isAccountValid = account.second,
            )

            val password = rememberInputState(
                validator = ::isValidPassword
            )

            val confirmPassword = rememberInputState(
                validator = { isValidConfirmPassword(password.first.value, it) }
            )

            // Starts as TokenType.CF, like rememberTokenState, until the first token arrives.
            var tokenType by remember { mutableStateOf<TokenType>(TokenType.CF) }

            var tokenValue by remember { mutableStateOf("") }

            // The gate is identical to the portrait register form, read through the delegated
            // tokenValue.
            val canConfirm by remember {
                derivedStateOf {
                    tokenValue.isNotBlank() && account.second.value &&
                            password.second.value && confirmPassword.second.value
                }
            }

            PasswordInputs(
                passwordState = password.first,
                isPasswordValid = password.second,
                confirmPasswordState = confirmPassword.first,
                isConfirmPasswordValid = confirmPassword.second
            )

            Spacer(modifier = Modifier.height(20.dp))

            // Stores each received token. Nothing here ever clears it.
            TokenView(
                onReceiveToken = { value, type ->
                    tokenType = type
                    tokenValue = value
                },
                onFailCall = {},
                onHostFail = {}
            )

            ActionButton(
                enabled = canConfirm,
                sendBtnText = sendBtnText,
                onClick = {
                    onAction(
                        RegisterVerifyViewAction.OnConfirmAction(
                            account = account.first.value,
                            password = password.first.value,
                            token = tokenValue,
                            tokenType = tokenType,
                        )
                    )
                }
            )

            Spacer(modifier = Modifier.height(20.dp))
        }
    }
}

/**
 * Every action is ignored, so the preview renders without a view model.
 */
@Preview
@Composable
fun PreviewVerifyView() {
    // Renders the password flow with a Register header and lets isPortrait() pick the layout.
    PasswordVerifyView(
        headerType = HeaderType.LoginHeaderType.Register(),
        sendBtnText = "send",
        onAction = { action ->
            when (action) {
                // Each of the three action cases is handled by an empty branch.
                PasswordVerifyViewAction.OnBackAction -> {}
                is PasswordVerifyViewAction.OnSendVerifyCodeAction -> {}

                is PasswordVerifyViewAction.OnConfirmAction -> {}
            }
        }
    )
}

/**
 * Uses matches(), so the whole string must fit the pattern, not just part of it.
 */
internal fun isValidEmail(email: String): Boolean {
    return Patterns.email.matcher(email).matches()
}

internal fun isValidPassword(password: String): Boolean {
    return Patterns.password.matcher(password).matches()
}

/**
 * Both strings must be equal and the password must pass isValidPassword. For example, "abc" with
 * "abc" is false if "abc" fails the password pattern, so the confirm field can show an error even
 * when the two entries match.
 */
internal fun isValidConfirmPassword(password: String, confirmPassword: String): Boolean {
    return password == confirmPassword && isValidPassword(password)
}

/**
 * Returns the text state and a validity flag derived from it. Callers read .first for the text and
 * .second for validity.
 */
@Composable
fun rememberInputState(
    initialValue: String = "",
    validator: (String) -> Boolean
): Pair<MutableState<String>, State<Boolean>> {

    // Remembered without keys, so initialValue only counts on the first composition.
    val value = remember { mutableStateOf(initialValue) }

    // The derived state tracks every State read inside validator. A confirm validator that reads
    // the password state is therefore re-run when either the password or the confirm text changes.
    val isValid = remember {
        derivedStateOf {
            validator(value.value)
        }
    }

    return value to isValid
}

/**
 * Returns an empty token and TokenType.CF as two independent remembered states, in that order, for
 * destructuring as value and type.
 */
@Composable
fun rememberTokenState(): Pair<MutableState<String>, MutableState<TokenType>> {
    return remember { mutableStateOf("") } to remember { mutableStateOf<TokenType>(TokenType.CF) }
}
