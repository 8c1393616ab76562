/*
 * A plain enum, so a handler's when can cover all three constants exhaustively.
 */
package com.pribenia.sdk.presentation.member.polices

/**
 * The privacy home items (privacy policy, terms of use) and its back button.
 */
enum class MemberPolicesHomeAction {
    PRIVACY,
    TOS,
    BACK
}
