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
import kotlin.Pair

/**
 * Each Pair holds the editable text first and its validity flag second.
 */
internal class PasswordInputsContent(
    private val password: Pair<MutableState<String>, State<Boolean>>,
    private val confirmPassword: Pair<MutableState<String>, State<Boolean>>,
) : @Composable AnimatedVisibilityScope.() -> Unit {

    @Composable
    override fun invoke(scope: AnimatedVisibilityScope) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            PasswordInputs(
                password = password.first,
                passwordValid = password.second,
                confirmPassword = confirmPassword.first,
                confirmPasswordValid = confirmPassword.second,
            )
            // The 20 dp spacer sits inside the column, so it shows and hides together with the
            // inputs.
            Spacer(modifier = Modifier.height(20.dp))
        }
    }
}
