package com.pribenia.sdk.ui.composeable.login.until

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Each pair holds the input state first and its validity second. Both are passed through unchanged
 * to PasswordInputs.
 */
internal class PortraitPasswordContent(
    private val password: Pair<MutableState<String>, State<Boolean>>,
    private val confirmPassword: Pair<MutableState<String>, State<Boolean>>,
) {
    @Composable
    fun AnimatedVisibilityScope.Content() {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            PasswordInputs(
                password = password.first,
                passwordValid = password.second,
                confirmPassword = confirmPassword.first,
                confirmPasswordValid = confirmPassword.second
            )
            // Keeps a 20dp gap below the password fields.
            Spacer(Modifier.height(20.dp))
        }
    }
}
