/*
 * Builds the Compose text inputs for account and password entry. Two bordered builders wrap
 * BasicTextField: a fixed-height pill and a taller, configurable box. Each draws a placeholder
 * while its value is empty, enforces a length limit and puts an error hint or a fixed spacer
 * below. The account, password and confirm-password wrappers all delegate to CommonInputField. The
 * caller owns the text and the validity flag and passes them back on each recomposition, while the
 * password wrappers keep their own show/hide state and swap the visual transformation from it.
 */
package com.pribenia.sdk.ui.composeable.until.component

import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.pribenia.sdk.R
import com.pribenia.sdk.presentation.util.Patterns
import com.pribenia.sdk.ui.tokens.ColorTokens
import com.pribenia.sdk.ui.tokens.ThemeTokens

/**
 * 通用输入框
 */
@Composable
fun CommonInputField(
    modifier: Modifier = Modifier,
    text: String,
    onTextChange: (String) -> Unit,
    placeholderText: String,
    errorText: String,
    enabled: Boolean = true,
    isError: Boolean,
    textLengthLimit: Int = 50,
    keyboardOptions: KeyboardOptions = KeyboardOptions(
        autoCorrect = false, keyboardType = KeyboardType.Password
    ),
    visualTransformation: VisualTransformation = VisualTransformation.None,
    iconEnd: (@Composable BoxScope.() -> Unit)? = null,
) {
    // Height is fixed at 40dp and the border color follows isError. RoundedCornerShape(100) is a
    // percent, so the corners are capped at half the height and the outline becomes a pill.
    Box(modifier = modifier
        .height(40.dp)
        .border(
            width = 1.dp,
            color = if (isError) ThemeTokens.color.color8 else ThemeTokens.color.color5,
            shape = RoundedCornerShape(100)
        )
        .padding(horizontal = 12.dp), contentAlignment = Alignment.CenterStart
    ) {
        // The field is controlled: it always shows the caller's text, so a keystroke only appears
        // if onTextChange leads the caller to pass the new value back. Since the trimmed value is
        // sent back, a typed trailing space vanishes at once: typing "a", space, "b" yields "ab",
        // so inner spaces can only arrive by pasting.
        BasicTextField(value = text,
            onValueChange = {
                // 超出长度限制的输入被忽略,其余去除首尾空白后回传
                if (it.length <= textLengthLimit) {
                    // The limit is checked on the raw value before trimming, so a paste padded
                    // with spaces past the limit is rejected even if its trimmed form would fit.
                    onTextChange(it.trim())
                }
            },
            modifier = Modifier
                .align(Alignment.CenterStart)
                .fillMaxWidth()
                .padding(start = 0.dp, end = 0.dp),
            enabled = enabled,
            textStyle = MaterialTheme.typography.bodyMedium,
            keyboardOptions = keyboardOptions,
            visualTransformation = visualTransformation,
            singleLine = true,
            cursorBrush = SolidColor(MaterialTheme.colorScheme.onBackground),
            decorationBox = { innerTextField ->
                if (text.isEmpty()) {
                    // The placeholder depends on the caller's text rather than the field's
                    // internal value. It is drawn under innerTextField, which stays in the box so
                    // the cursor still shows.
                    Text(
                        text = placeholderText,
                        style = MaterialTheme.typography.bodyMedium,
                        color = ThemeTokens.color.color5
                    )
                }
                innerTextField()
            })
        // The end icon runs in the Box scope so it can align itself, for example to CenterEnd. The
        // text field fills the full width, so the icon is drawn over its right end.
        iconEnd?.invoke(this)
    }

    // The hint and spacer are siblings of the Box, not children, so they stack below it only
    // inside a column-like parent. The 20dp spacer keeps room below the field when no hint is
    // shown.
    if (isError) {
        ErrorHintText(text = errorText)
        Spacer(modifier = Modifier.height(4.dp))
    } else {
        Spacer(modifier = Modifier.height(20.dp))
    }
}

/**
 * Works like CommonInputField, but the height comes from defaultMinSize (120dp by default) instead
 * of a fixed 40dp. Shape, content alignment, line mode and vertical padding are configurable, and
 * the text is passed back untrimmed.
 */
@Composable
fun BigCommonInputField(
    modifier: Modifier = Modifier,
    text: String,
    onTextChange: (String) -> Unit,
    minHeight: Dp = 120.dp,
    placeholderText: String,
    errorText: String,
    enabled: Boolean = true,
    isError: Boolean,
    shape: Shape = RoundedCornerShape(100),
    contentAlignment: Alignment = Alignment.CenterStart,
    textLengthLimit: Int = 50,
    keyboardOptions: KeyboardOptions = KeyboardOptions(
        autoCorrect = true, keyboardType = KeyboardType.Text
    ),
    singleLine: Boolean = true,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    verticalPadding: Dp = 0.dp,
    iconEnd: (@Composable BoxScope.() -> Unit)? = null,
) {
    // The border reads ColorTokens directly, while the placeholder below reads ThemeTokens.color.
    val borderColor = if (isError) ColorTokens.color8 else ColorTokens.color5

    Box(
        modifier = modifier
            .border(
                width = 1.dp,
                color = borderColor,
                shape = shape
            )
            .padding(horizontal = 12.dp, vertical = verticalPadding),
        contentAlignment = contentAlignment
    ) {
        // There is no trim here, so leading and trailing spaces are kept, and so are newlines when
        // singleLine is false. The limit still drops any change that would make the value longer
        // than textLengthLimit.
        BasicTextField(value = text,
            onValueChange = {
                if (it.length <= textLengthLimit) {
                    onTextChange(it)
                }
            },
            modifier = Modifier
                .align(contentAlignment)
                .fillMaxWidth()
                .defaultMinSize(minHeight = minHeight)
                .padding(start = 0.dp, end = 0.dp),
            enabled = enabled,
            textStyle = MaterialTheme.typography.bodyMedium,
            keyboardOptions = keyboardOptions,
            visualTransformation = visualTransformation,
            singleLine = singleLine,
            cursorBrush = SolidColor(MaterialTheme.colorScheme.onBackground),
            decorationBox = { innerTextField ->
                if (text.isEmpty()) {
                    Text(
                        text = placeholderText,
                        style = MaterialTheme.typography.bodyMedium,
                        color = ThemeTokens.color.color5
                    )
                }
                innerTextField()
            })
        iconEnd?.invoke(this)
    }

    if (isError) {
        ErrorHintText(text = errorText)
        Spacer(modifier = Modifier.height(4.dp))
    } else {
        Spacer(modifier = Modifier.height(20.dp))
    }
}

/**
 * The button is stateless: the caller holds the shown/hidden flag and flips it in
 * onShowPasswordChange. The open-eye icon means the text is currently visible.
 */
@Composable
fun EyeIconButton(
    modifier: Modifier = Modifier,
    isShowPassword: Boolean,
    onShowPasswordChange: () -> Unit
) {
    IconButton(
        onClick = { onShowPasswordChange() },
        modifier = modifier,
    ) {
        Icon(
            painter = if (isShowPassword) {
                painterResource(R.drawable.ic_eye_open)
            } else {
                painterResource(R.drawable.ic_eye_closed)
            }, contentDescription = null, modifier = Modifier.size(20.dp),
            tint = ThemeTokens.color.mainColor1
        )
    }
}

/**
 * 输入账号,账号是否有效由调用方判断
 */
@Composable
fun InputAccountEditText(
    placeholderText: String = stringResource(R.string.login_account_placeholder),
    emptyErrorText: String = stringResource(R.string.common_account_invaild_error),
    invalidText: String = stringResource(R.string.common_account_invaild_error),
    account: String,
    isAccountValid: Boolean,
    onAccountChange: (String) -> Unit
) {
    // The error text is picked in order: an empty account gives emptyErrorText, an invalid one
    // gives invalidText, otherwise it is "". isError comes only from isAccountValid, so an empty
    // account shows a hint only if the caller also reports it as invalid.
    CommonInputField(
        modifier = Modifier.fillMaxWidth(),
        text = account,
        onTextChange = onAccountChange,
        placeholderText = placeholderText,
        errorText = if (account.isEmpty()) emptyErrorText else if (!isAccountValid) invalidText else "",
        enabled = true,
        isError = !isAccountValid
    )
}

/**
 * 输入密码
 */
@Composable
fun InputPasswordEditText(
    placeholderText: String = stringResource(R.string.login_password_placeholder),
    emptyErrorText: String = stringResource(R.string.common_password_rule_error),
    invalidText: String = stringResource(R.string.common_password_rule_error),
    password: String,
    onPasswordChange: (String) -> Unit,
    isPasswordValid: Boolean
) {
    // The show flag starts false, so the password is masked. It is kept with remember, so it
    // survives recomposition but is reset when the composable leaves the composition.
    var isShowPassword by remember { mutableStateOf(false) }
    // derivedStateOf reads isShowPassword, so toggling the eye recomputes the transformation. A
    // new PasswordVisualTransformation is created each time the text becomes masked again.
    val visualTransformation by remember {
        derivedStateOf {
            if (isShowPassword) {
                VisualTransformation.None
            } else {
                PasswordVisualTransformation()
            }
        }
    }

    // This overrides the defaults with a 20-character limit and a password keyboard. Input is
    // still trimmed by CommonInputField, so surrounding spaces cannot be part of a password
    // entered here.
    CommonInputField(
        modifier = Modifier.fillMaxWidth(),
        text = password,
        onTextChange = onPasswordChange,
        placeholderText = placeholderText,
        errorText = if (password.isEmpty()) emptyErrorText else if (!isPasswordValid) invalidText else "",
        enabled = true,
        isError = !isPasswordValid,
        textLengthLimit = 20,
        keyboardOptions = KeyboardOptions(
            autoCorrect = false, keyboardType = KeyboardType.Password
        ),visualTransformation = visualTransformation,
        iconEnd = {
                EyeIconButton(
                    modifier = Modifier.align(Alignment.CenterEnd),
                    isShowPassword = isShowPassword,
                    onShowPasswordChange = { isShowPassword = !isShowPassword })
        }
    )
}

/**
 * 输入确认密码
 */
@Composable
fun PasswordConfirmEditText(
    placeholderText: String = stringResource(R.string.register_password_confirm_placeholder),
    emptyErrorText: String = stringResource(R.string.common_password_rule_error),
    invalidText: String = stringResource(R.string.register_password_confirm_not_match_error),
    confirmPassword: String,
    isConfirmPasswordValid: Boolean,
    onConfirmPasswordChange: (String) -> Unit
) {
    // This state is separate from InputPasswordEditText's, so revealing the confirm field leaves
    // the first password field masked.
    var isShowConfirmPassword by remember { mutableStateOf(false) }
    val confirmVisualTransformation by remember {
        derivedStateOf {
            if (isShowConfirmPassword) {
                VisualTransformation.None
            } else {
                PasswordVisualTransformation()
            }
        }
    }
    // The same error-text order applies, but the defaults differ: empty input shows the
    // password-rule text and a non-empty invalid value shows the mismatch text. The eye button is
    // also made non-focusable.
    CommonInputField(
        modifier = Modifier.fillMaxWidth(),
        text = confirmPassword,
        onTextChange = onConfirmPasswordChange,
        placeholderText = placeholderText,
        errorText = if (confirmPassword.isEmpty()) emptyErrorText else if (!isConfirmPasswordValid) invalidText else "",
        enabled = true,
        isError = !isConfirmPasswordValid,
        textLengthLimit = 20,
        keyboardOptions = KeyboardOptions(
            autoCorrect = false, keyboardType = KeyboardType.Password
        ),visualTransformation = confirmVisualTransformation,
        iconEnd = {
            EyeIconButton(
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .focusable(false),
                isShowPassword = isShowConfirmPassword,
                onShowPasswordChange = { isShowConfirmPassword = !isShowConfirmPassword })
        }
    )
}

/**
 * 预览输入账号编辑框
 */
@Preview
@Composable
fun PreviewInputAccountEditText() {
    // The account is a plain local, not Compose state, so the onAccountChange assignment triggers
    // no recomposition and the preview stays static. Validity is computed once from
    // Patterns.email.
    var account = "user@mail.example"
    val isAccountValid = Patterns.email.matcher(account).matches()
    InputAccountEditText(account = account, isAccountValid = isAccountValid, onAccountChange = {
        account = it
    })
}

/**
 * 预览输入密码输入框
 */
@Preview
@Composable
fun PreviewPasswordEditText() {
    var password = "Password123"
    // The derived state reads a plain local, so it is evaluated once and never recomputes. For
    // "Password123" the length is 11 and it contains both letters and digits, so isValid is true
    // and no hint is shown.
    val isValid by remember {
        derivedStateOf {
            // 密码验证规则: 长度至少8个字符,包含字母和数字.
            password.length >= 8 &&
                    password.any { it.isLetter() } &&
                    password.any { it.isDigit() }
        }
    }
    // Because the value reaching the field never changes, typing in the preview does not update
    // the displayed text.
    InputPasswordEditText(
        password = password,
        onPasswordChange = { password = it },
        isPasswordValid = isValid
    )
}
