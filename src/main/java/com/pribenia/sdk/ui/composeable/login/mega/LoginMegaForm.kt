/*
 * Builds the sign-in form inside a column: account and password fields, a remember-email toggle, a
 * token widget, a confirm button, and links to registration and password recovery. All input lives
 * in state remembered by this composable, and derived states fold account, password and token into
 * one enabled flag for the button. Nothing is sent until the button is pressed, when the current
 * values are packed into one OnConfirmAction. The links send their own actions through the same
 * callback.
 */
package com.pribenia.sdk.ui.composeable.login.mega

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.pribenia.sdk.R
import com.pribenia.sdk.config.Config
import com.pribenia.sdk.domain.usecases.login.GetUserSaveEmailUseCase
import com.pribenia.sdk.presentation.login.mega.LoginMegaAction
import com.pribenia.sdk.presentation.util.TokenType
import com.pribenia.sdk.ui.composeable.until.component.AppDivider
import com.pribenia.sdk.ui.composeable.until.component.BodyMediumText
import com.pribenia.sdk.ui.composeable.until.component.InputAccountEditText
import com.pribenia.sdk.ui.composeable.until.component.InputPasswordEditText
import com.pribenia.sdk.ui.composeable.until.component.NormalButton
import com.pribenia.sdk.ui.composeable.until.component.tokenview.TokenView

/**
 * onAction is the only way out of the form. Every button and link reports through it, and the form
 * holds no reference to a view model.
 */
internal class LoginMegaForm(
    private val onAction: (LoginMegaAction) -> Unit
) {
    /**
     * Declared as a ColumnScope extension operator, so it is invoked inside a Column and its
     * children stack vertically in that column.
     */
    @Composable
    operator fun ColumnScope.invoke() {
        // Starts checked, so Login sends remember = true unless the user unticks it.
        val checked = remember { mutableStateOf<Boolean>(true) }
        // Empty until TokenView reports a token. While it is empty, enableLogin keeps the button
        // disabled whatever the fields hold.
        val tokenValue = remember { mutableStateOf<String>("") }
        // Holds CF until TokenView reports a selection, so Login always carries a type.
        val type = remember { mutableStateOf<TokenType>(TokenType.CF) }
        val account = remember {
            // Prefilled once with the saved email; remember keeps the use case from running again
            // on recomposition.
            mutableStateOf<String>(GetUserSaveEmailUseCase().execute())
        }
        // Delegated with by, so isAccountValid reads as a plain Boolean, and reading it in this
        // composable subscribes it to changes of the derived value.
        val isAccountValid by remember {
            // The check is given the state holder itself rather than its current text.
            // derivedStateOf recomputes only when state read during the calculation changes.
            derivedStateOf(IsAccountValidCheck(account))
        }
        // Starts empty and is never prefilled, unlike the account.
        val password = remember { mutableStateOf<String>("") }
        val isPasswordValid by remember {
            derivedStateOf(IsPasswordValidCheck(password))
        }

        // 检查是否可以点击登录按钮
        val enableLogin by remember {
            // Reads made inside this block are tracked, including tokenValue.value read in enableLogin,
            // so the button updates when the token changes.
            derivedStateOf { enableLogin(isAccountValid, isPasswordValid, tokenValue) }
        }

        // The field only reports text. The trailing lambda writes it back into account, which then
        // lets isAccountValid recompute.
        InputAccountEditText(account = account.value, isAccountValid = isAccountValid) {
            account.value = it
        }

        InputPasswordEditText(
            password = password.value,
            onPasswordChange = { password.value = it },
            isPasswordValid = isPasswordValid
        )

        Spacer(modifier = Modifier.height(5.dp))

        // The whole row flips the remember flag, so a tap on the label or the space around it
        // works as well as one on the icon.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable {
                    checked.value = !checked.value
                },
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Spacer(modifier = Modifier.width(5.dp))
            // The model switches between the selected and unselected drawables by checked, and the
            // unselected drawable stands in until the image loads.
            AsyncImage(model = if (checked.value) R.drawable.ic_select_s else R.drawable.ic_select_n,
                contentDescription = null,
                modifier = Modifier
                    .size(15.dp)
                    .clickable {
                        // The icon has its own clickable inside the row's. A tap on it is consumed
                        // by this inner handler, so the flag flips once rather than twice.
                        checked.value = !checked.value
                    },
                placeholder = painterResource(R.drawable.ic_select_n))
            Spacer(modifier = Modifier.width(5.dp))
            BodyMediumText(text = stringResource(R.string.login_remember_text))
        }

        Spacer(modifier = Modifier.height(20.dp))

        // Each report overwrites both token and type. A later report with an empty token would
        // disable the button again.
        TokenView(onReceiveToken = { token, tokenType ->
            tokenValue.value = token
            type.value = tokenType
        })

        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The click reads every state at press time, so the action carries what is on screen
            // then. NormalButton routes the click through debounceClick, so a second press within
            // a second is dropped.
            NormalButton(
                text = stringResource(R.string.login_mega_confirm_btn),
                enabled = enableLogin
            ) {
                // 登录按钮点击事件
                onAction(
                    LoginMegaAction.OnConfirmAction(
                        account = account.value,
                        password = password.value,
                        token = tokenValue.value,
                        tokenType = type.value,
                        rememberEmail = checked.value
                    )
                )
            }
            // 20 dp of spacing above and below the divider separates the confirm button from the
            // links.
            Spacer(modifier = Modifier.height(20.dp))
            AppDivider()
            Spacer(modifier = Modifier.height(20.dp))
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                // The register link and its separator appear or hide together.
                if (Config.IS_OPEN_REGISTER) {
                    BodyMediumText(
                        modifier = Modifier.clickable {
                            onAction(LoginMegaAction.OnRegisterAction)
                        },
                        text = stringResource(R.string.login_mega_register_btn)
                    )
                    BodyMediumText(
                        modifier = Modifier.padding(horizontal = 8.dp),
                        text = "|",
                    )
                }

                // The forget-password link is always shown. With registration off, it stands alone
                // in the row.
                BodyMediumText(
                    modifier = Modifier.clickable {
                        onAction(LoginMegaAction.OnForgetPasswordAction)
                    },
                    text = stringResource(R.string.login_mega_forget_btn),
                )
            }
            Spacer(modifier = Modifier.height(20.dp))
        }
    }

    /**
     * The account must be an e-mail, the password at least 8 characters with a letter and a digit,
     * and a captcha token must have arrived.
     */
    private fun enableLogin(isAccountValid: Boolean, isPasswordValid: Boolean, tokenValue: MutableState<String>): Boolean {
        // Both booleans arrive already derived, so only the token is read here, and that read is
        // what makes the surrounding derivedStateOf track it. For example, a valid account and
        // password with an empty token give false, and any non-empty token turns the result true.
        return isAccountValid && isPasswordValid && tokenValue.value.isNotEmpty()
    }

}
