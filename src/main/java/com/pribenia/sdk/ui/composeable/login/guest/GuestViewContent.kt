/*
 * Previews GuestView in Compose tooling; the empty callback drops every action.
 */
package com.pribenia.sdk.ui.composeable.login.guest

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Preview
@Composable
fun GuestViewContent() {
    GuestView(
        onAction = {}
    )
}
