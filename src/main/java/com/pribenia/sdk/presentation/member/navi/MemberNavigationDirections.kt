/*
 * Route commands of the member centre, built like the login ones. There are fixed routes, a
 * confirm route that appends an OAuthType name, and a Base64 result route for ViewResult.Member.
 * The policy and Unity routes reuse the login readers' argument names and encoding. Web only
 * reads: it decodes a Base64 string argument under "Web".
 */
package com.pribenia.sdk.presentation.member.navi

import androidx.navigation.NavBackStackEntry
import com.pribenia.sdk.presentation.login.navi.BindingConfirmRoute
import com.pribenia.sdk.presentation.login.navi.EncodedRoute
import com.pribenia.sdk.presentation.login.navi.LoginNavigationDirections
import com.pribenia.sdk.presentation.login.navi.command
import com.pribenia.sdk.presentation.unity.UnityResult
import com.pribenia.sdk.presentation.util.Base64Utils
import com.pribenia.sdk.presentation.util.polices.PoliceType
import com.pribenia.sdk.presentation.util.result.ViewResult

/**
 * The member centre's routes. none, back, backBinding and exit are not routes: the collector handles them.
 */
object MemberNavigationDirections {

    val none = command("")
    val back = command("back")
    val backBinding = command("backBinding")
    val exit = command("exit")

    val root = command("member/root")
    val binding = command("member/binding")
    val change = command("member/change")
    val delete = command("member/delete")
    val privacy = command("member/privacy")
    val register = command("member/register")
    val report = command("member/report")

    object BindingConfirm : BindingConfirmRoute("member/binding/confirm")

    /**
     * Shares the argument key "MemberResult" with BindingNavigationDirections.BindingResult.
     */
    object MemberResult : EncodedRoute<ViewResult.Member>("member/result/", "MemberResult", ViewResult.Member.serializer()) {
        fun memberResult(viewResult: ViewResult.Member) = route(viewResult)
    }

    /**
     * Only the prefix differs from the login builder, so a type with id 2 gives "member/polices/2"
     * where login gives "polices/2".
     */
    object Policies {
        /**
         * Read back with LoginNavigationDirections.Policies.getPoliceType (argument "polices", the type's id).
         */
        fun polices(policeType: PoliceType) = command("member/polices/" + policeType.id)
    }

    /**
     * For an equal result the encoded text matches the login route's; only the "member/unity/"
     * prefix differs.
     */
    object Unity {
        /**
         * Read back with LoginNavigationDirections.Unity.getResult (argument "UnityResult").
         */
        internal fun result(result: UnityResult) = command("member/unity/" + LoginNavigationDirections.Unity.encode(result))
    }

    object Web {
        private const val KEY = "Web"

        /**
         * Null when the Web argument is absent; otherwise the decoded string.
         */
        fun getResult(entry: NavBackStackEntry): String? =
            entry.arguments?.getString(KEY)?.let { Base64Utils.decodeFromString(it) }
    }
}
