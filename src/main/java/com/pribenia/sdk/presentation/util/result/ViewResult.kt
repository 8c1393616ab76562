/*
 * Models display-oriented call results as a @Serializable sealed hierarchy with
 * login/registration, binding and member-change groups. Each leaf carries a msg for the screen, so
 * a consumer can show the text of any result and use an exhaustive when over the subclasses to
 * choose the handling for each outcome. Binding and Member declare cases with the same names as
 * separate types, so matching one group never catches the other.
 */
package com.pribenia.sdk.presentation.util.result

import com.pribenia.sdk.exception.MegaException
import com.pribenia.sdk.presentation.util.StringValue
import com.pribenia.sdk.ui.composeable.until.component.HeaderType
import kotlinx.serialization.Serializable

/**
 * 调用结果（界面显示用）通用
 */
@Serializable
sealed class ViewResult {
    /**
     * Every leaf must override this, and it is the only member all results share, so generic code
     * can read the text without casting.
     */
    abstract val msg: StringValue

    //⬇⬇⬇⬇⬇⬇⬇⬇⬇⬇⬇注册登录⬇⬇⬇⬇⬇⬇⬇⬇⬇⬇⬇
    @Serializable
    sealed class Login : ViewResult() {
        @Serializable
        data class AlreadyLogin(override val msg: StringValue) : Login()

        @Serializable
        data class BackError(override val msg: StringValue) : Login()

        @Serializable
        data class Error(override val msg: StringValue) : Login()

        @Serializable
        data class GuestTakeover(override val msg: StringValue) : Login()

        @Serializable
        data class RegisterSuccess(override val msg: StringValue) : Login()

        @Serializable
        data class ResetSuccess(override val msg: StringValue) : Login()
    }
    //⬆⬆⬆⬆⬆⬆⬆⬆⬆⬆⬆注册登录⬆⬆⬆⬆⬆⬆⬆⬆⬆⬆⬆


    //⬇⬇⬇⬇⬇⬇⬇⬇⬇⬇⬇绑定⬇⬇⬇⬇⬇⬇⬇⬇⬇⬇⬇
    @Serializable
    sealed class Binding : ViewResult() {
        /**
         * When headerType is omitted, either at construction or when decoding, it falls back to
         * the binding header variant.
         */
        @Serializable
        data class BackError(
            override val msg: StringValue,
            val headerType: HeaderType = HeaderType.MemberHeaderType.Binding(false),
        ) : Binding()

        @Serializable
        data class BindingFail(override val msg: StringValue) : Binding()

        @Serializable
        data class BindingSuccess(override val msg: StringValue) : Binding()

        @Serializable
        data class ExitError(
            override val msg: StringValue,
            val megaException: MegaException,
        ) : Binding()
    }
    //⬆⬆⬆⬆⬆⬆⬆⬆⬆⬆⬆绑定⬆⬆⬆⬆⬆⬆⬆⬆⬆⬆⬆


    //⬇⬇⬇⬇⬇⬇⬇⬇⬇⬇⬇变更会员⬇⬇⬇⬇⬇⬇⬇⬇⬇⬇⬇
    @Serializable
    sealed class Member : ViewResult() {
        /**
         * This uses the same binding header default as Binding.BackError, even in the member flow.
         */
        @Serializable
        data class BackError(
            override val msg: StringValue,
            val headerType: HeaderType = HeaderType.MemberHeaderType.Binding(false),
        ) : Member()

        @Serializable
        data class BindingFail(override val msg: StringValue) : Member()

        @Serializable
        data class BindingSuccess(override val msg: StringValue) : Member()

        @Serializable
        data class ChangeSuccess(override val msg: StringValue) : Member()

        @Serializable
        data class ExitError(
            override val msg: StringValue,
            val megaException: MegaException,
        ) : Member()

        @Serializable
        data class ReportSuccess(override val msg: StringValue) : Member()
    }
    //⬆⬆⬆⬆⬆⬆⬆⬆⬆⬆⬆变更会员⬆⬆⬆⬆⬆⬆⬆⬆⬆⬆⬆
}
