/*
 * Composes the forbidden destination, which draws nothing. When it enters, it asks the activity's
 * login-result use case for a stored login. A guest login in an activity opened for takeover is
 * reported as GuestTakeover, and any other stored login as AlreadyLogin. Each goes through the
 * login result route and carries its error string resource. The result route's collector then
 * moves on, so this screen only decides which result to send.
 */
package com.pribenia.sdk.ui.composeable.login

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry

import com.pribenia.sdk.R
import com.pribenia.sdk.presentation.login.navi.LoginNavigationDirections
import com.pribenia.sdk.presentation.login.navi.LoginNavigationManager
import com.pribenia.sdk.presentation.util.StringValue
import com.pribenia.sdk.presentation.util.result.ViewResult

/**
 * Keeps the activity so the effect can reach its use case and its takeover flag.
 */
internal class ForbiddenRoute(
    private val activity: LoginActivity,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Keyed on Unit, so the lookup runs once when this destination enters composition, not on
        // each recomposition.
        LaunchedEffect(Unit) {
            val result = activity.getLoginResultUseCase.execute()
            // A null result means no earlier login, so this screen navigates nowhere.
            if (result != null) {
                // An earlier login exists, report it as the login result
                if (result.isGuestUser && activity.isTakeover) {
                    // Guest user opened with takeover
                    LoginNavigationManager.navigate(
                        LoginNavigationDirections.Result.loginResult(
                            ViewResult.Login.GuestTakeover(
                                StringValue.StringResource(R.string.error_guest_open_takeover_1012),
                            ),
                        ),
                    )
                } else {
                    // Already logged in
                    LoginNavigationManager.navigate(
                        LoginNavigationDirections.Result.loginResult(
                            ViewResult.Login.AlreadyLogin(
                                StringValue.StringResource(R.string.error_already_login_1011),
                            ),
                        ),
                    )
                }
            }
        }
    }
}
