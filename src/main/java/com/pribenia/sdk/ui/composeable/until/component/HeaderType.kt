/*
 * Describes each screen's header bar as a serializable value: every variant carries whether a back
 * control is shown and a string resource id for its title. Variants are grouped into login and
 * member families under one sealed root, so a when over HeaderType can cover every case. Empty
 * stands for a screen without a titled header.
 */
package com.pribenia.sdk.ui.composeable.until.component

import com.pribenia.sdk.R
import kotlinx.serialization.Serializable

@Serializable
sealed class HeaderType {
    /**
     * Defaults to true in every data class except Delete; Empty fixes it to false. Callers may
     * still pass another value to a data class.
     */
    abstract val showBack: Boolean
    /**
     * Holds an Android string resource id. Mega and Empty use 0 rather than a string resource.
     */
    abstract val titleResId: Int

    sealed class LoginHeaderType : HeaderType() {
        @Serializable
        data class Mega(
            override val showBack: Boolean = true,
            override val titleResId: Int = 0
        ) : LoginHeaderType()

        @Serializable
        data class Guest(
            override val showBack: Boolean = true,
            override val titleResId: Int = R.string.login_guest_btn
        ) : LoginHeaderType()

        @Serializable
        data class Register(
            override val showBack: Boolean = true,
            override val titleResId: Int = R.string.register_title_text
        ) : LoginHeaderType()

        @Serializable
        data class ResetPassword(
            override val showBack: Boolean = true,
            override val titleResId: Int = R.string.reset_password_title_text
        ) : LoginHeaderType()

        @Serializable
        data class PrivacyPolicy(
            override val showBack: Boolean = true,
            override val titleResId: Int = R.string.privacy_policy_title_text
        ) : LoginHeaderType()

        @Serializable
        data class TermUser(
            override val showBack: Boolean = true,
            override val titleResId: Int = R.string.term_user_title_text
        ) : LoginHeaderType()
    }

    sealed class MemberHeaderType : HeaderType() {
        @Serializable
        data class Root(
            override val showBack: Boolean = true,
            override val titleResId: Int = R.string.member_title_text
        ) : MemberHeaderType()

        @Serializable
        data class Change(
            override val showBack: Boolean = true,
            override val titleResId: Int = R.string.change_password_title_text
        ) : MemberHeaderType()

        /**
         * Reuses the same title resource as Root, so both screens show one heading.
         */
        @Serializable
        data class Report(
            override val showBack: Boolean = true,
            override val titleResId: Int = R.string.member_title_text
        ) : MemberHeaderType()

        /**
         * The only member variant whose back control is off by default.
         */
        @Serializable
        data class Delete(
            override val showBack: Boolean = false,
            override val titleResId: Int = R.string.delete_account_title_text
        ) : MemberHeaderType()

        @Serializable
        data class Privacy(
            override val showBack: Boolean = true,
            override val titleResId: Int = R.string.member_privacy_btn
        ) : MemberHeaderType()

        @Serializable
        data class Binding(
            override val showBack: Boolean = true,
            override val titleResId: Int = R.string.binding_title_text
        ) : MemberHeaderType()
    }

    /**
     * A singleton with fixed values: unlike the data classes, its fields are plain overrides
     * rather than constructor parameters, so they cannot be set per instance.
     */
    @Serializable
    data object Empty : HeaderType() {
        override val showBack = false
        override val titleResId = 0
    }
}
