/*
 * Defines the two serializable policy screens, each pairing a numeric id with a header type and a
 * content string resource, and maps ids back to them.
 */
package com.pribenia.sdk.presentation.util.polices

import com.pribenia.sdk.R
import com.pribenia.sdk.presentation.util.StringValue
import com.pribenia.sdk.ui.composeable.until.component.HeaderType

import kotlinx.serialization.Serializable

@Serializable
sealed class PoliceType(
    val id: Int,
    val headerType: HeaderType,
    val contentText: StringValue
) {
    @Serializable
    data object PrivacyPolicy: PoliceType(
        1,
        HeaderType.LoginHeaderType.PrivacyPolicy(),
        StringValue.StringResource(R.string.privacy_policy_content)
    )

    @Serializable
    data object TermUser: PoliceType(
        2,
        HeaderType.LoginHeaderType.TermUser(),
        StringValue.StringResource(R.string.term_user_content)
    )

    companion object {
        /**
         * Reverses the ids above; any unknown id, for example 0 or 3, falls back to PrivacyPolicy
         * instead of failing.
         */
        fun fromId(id: Int): PoliceType {
            return when (id) {
                1 -> PrivacyPolicy
                2 -> TermUser
                else -> PrivacyPolicy
            }
        }
    }
}
