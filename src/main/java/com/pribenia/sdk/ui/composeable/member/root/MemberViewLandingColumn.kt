package com.pribenia.sdk.ui.composeable.member.root

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import com.pribenia.sdk.presentation.member.root.MemberRootViewAction
import com.pribenia.sdk.presentation.member.root.MemberRootViewState
import com.pribenia.sdk.presentation.util.MemberMethod

@Composable
internal fun ColumnScope.MemberViewLandingColumn(
    state: MemberRootViewState,
    enableDeleteAccount: Boolean,
    onAction: (MemberRootViewAction) -> Unit
) {
    // The header uses only the status field of the state.
    MemberRootHead(status = state.status)
    // The first three methods are always paired with true; only DELETE_ACCOUNT follows the
    // caller's enableDeleteAccount flag.
    MemberSection(
        items = listOf(
            MemberMethod.BINDING_ACCOUNT to true,
            MemberMethod.SERVICE to true,
            MemberMethod.PRIVACY to true,
            MemberMethod.DELETE_ACCOUNT to enableDeleteAccount
        ),
        onAction = onAction
    )
}
