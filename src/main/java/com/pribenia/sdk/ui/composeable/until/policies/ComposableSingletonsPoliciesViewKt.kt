package com.pribenia.sdk.ui.composeable.until.policies

import androidx.compose.runtime.Composable
import com.pribenia.sdk.ui.composeable.until.component.HeaderType

/**
 * Preview content for PoliciesView with a no-op back action. termUserPreview reuses the privacy-policy
 * sample text under the TermUser header.
 */
internal object ComposableSingletonsPoliciesViewKt {

    val privacyPolicyPreview: @Composable () -> Unit = {
        PoliciesView(
            HeaderType.LoginHeaderType.PrivacyPolicy(),
            "This is a sample privacy policy content for preview", {},
        )
    }

    val termUserPreview: @Composable () -> Unit = {
        PoliciesView(
            HeaderType.LoginHeaderType.TermUser(),
            "This is a sample privacy policy content for preview", {},
        )
    }
}
