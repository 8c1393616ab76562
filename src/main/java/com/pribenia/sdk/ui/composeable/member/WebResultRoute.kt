/*
 * Has no UI: once, it reads a URL from the entry, opens it through the activity's result launcher,
 * then navigates back.
 */
package com.pribenia.sdk.ui.composeable.member

import android.content.Intent
import android.net.Uri

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry

import com.pribenia.sdk.presentation.member.navi.MemberNavigationDirections
import com.pribenia.sdk.presentation.member.navi.MemberNavigationManager

internal class WebResultRoute(private val activity: MemberActivity) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        LaunchedEffect(Unit) {
            with(activity) {
                // Throws if the entry holds no URL; the string is parsed without checks.
                val url = MemberNavigationDirections.Web.getResult(entry)!!
                val intent = Intent(Intent.ACTION_VIEW).apply {
                    data = Uri.parse(url)
                }
                setAllowStop(true)
                webViewResultLauncher.launch(intent)
                // Back is requested straight after launch, not after the launcher's result
                // arrives.
                MemberNavigationManager.navigate(MemberNavigationDirections.back)
            }
        }
    }
}
