/*
 * Enumerates login options as serializable MemberItem entries with a numeric id, a string-resource
 * label and an icon. iconResH defaults to iconRes and no entry overrides it.
 */
package com.pribenia.sdk.presentation.util

import com.pribenia.sdk.R
import kotlinx.serialization.Serializable

@Serializable
enum class OAuthType(
    val id: Int = 0,
    override val text: StringValue,
    override val iconRes: Int,
    override val iconResH: Int? = iconRes
) : MemberItem {
    GOOGLE(
        id = 1,
        text = StringValue.StringResource(R.string.login_google_btn),
        iconRes = R.drawable.ic_google
    ),
    FACEBOOK(
        id = 2,
        text = StringValue.StringResource(R.string.login_fb_btn),
        iconRes = R.drawable.ic_fb,
    ),
    MEGA(
        id = 4,
        text = StringValue.StringResource(R.string.login_mega_btn),
        iconRes = R.drawable.ic_logo,
    ),
    GUEST(
        id = 0,
        text = StringValue.StringResource(R.string.login_guest_btn),
        iconRes = R.drawable.ic_guest,
    ),
    /**
     * Reuses the GUEST icon.
     */
    TAKEOVER(
        id = -1,
        text = StringValue.StringResource(R.string.member_takeover_account_text),
        iconRes = R.drawable.ic_guest,
    );

}
