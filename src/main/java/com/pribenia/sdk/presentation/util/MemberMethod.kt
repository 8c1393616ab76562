/*
 * Lists member-page actions as MemberItem entries, each pairing a string-resource label with a
 * drawable.
 */
package com.pribenia.sdk.presentation.util

import com.pribenia.sdk.R

internal enum class MemberMethod(
    override val text: StringValue,
    override val iconRes: Int,
    override val iconResH: Int = iconRes
) : MemberItem {
    BINDING_ACCOUNT(
        StringValue.StringResource(R.string.member_binding_account_btn),
        R.drawable.ic_link,
        R.drawable.ic_link_h
    ),
    SERVICE(
        StringValue.StringResource(R.string.member_service_btn),
        R.drawable.ic_earphone,
    ),
    DELETE_ACCOUNT(
        StringValue.StringResource(R.string.member_delete_account_btn),
        R.drawable.ic_delete,
    ),
    PRIVACY(
        StringValue.StringResource(R.string.member_privacy_btn),
        R.drawable.ic_privacy,
    )
}
