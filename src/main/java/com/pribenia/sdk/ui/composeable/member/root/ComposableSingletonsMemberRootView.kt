/*
 * Stores two composable lambdas once, so callers reuse the same instances: one draws nothing, the
 * other previews the member root view.
 */
package com.pribenia.sdk.ui.composeable.member.root

import androidx.compose.runtime.Composable
import com.pribenia.sdk.presentation.member.root.MemberRootViewState
import com.pribenia.sdk.presentation.member.root.MemberStatus

/** Holds memoized Compose lambdas for [MemberRootView]. */
internal object ComposableSingletonsMemberRootView {
    internal val emptyContent: @Composable () -> Unit = @Composable {
    }

    internal val guestPreview: @Composable () -> Unit = @Composable {
        // Renders the Guest state; the empty trailing lambda ignores every action.
        MemberRootView(MemberRootViewState(MemberStatus.Guest)) { }
    }
}
