package com.pribenia.sdk.presentation.member.navi

import androidx.navigation.NavBackStackEntry
import com.pribenia.sdk.presentation.login.navi.LoginNavigationDirections
import com.pribenia.sdk.presentation.login.navi.command
import com.pribenia.sdk.presentation.unity.UnityResult
import com.pribenia.sdk.presentation.util.Base64Utils
import com.pribenia.sdk.presentation.util.OAuthType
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

    object BindingConfirm {
        private const val KEY = "BindingConfirm"

        fun goConfirm(oAuthRaw: OAuthType) = command("member/binding/confirm" + oAuthRaw.name)

        fun getOAuthType(entry: NavBackStackEntry): OAuthType? =
            entry.arguments?.getString(KEY)?.let { OAuthType.valueOf(it) }
    }

    object MemberResult {
        private const val KEY = "MemberResult"

        fun memberResult(viewResult: ViewResult.Member) =
            command("member/result/" + Base64Utils.encodeToString(ViewResult.Member.serializer(), viewResult))

        fun getViewResult(entry: NavBackStackEntry): ViewResult.Member? =
            entry.arguments?.getString(KEY)?.let { Base64Utils.decodeFromString(ViewResult.Member.serializer(), it) }
    }

    object Policies {
        /**
         * Read back with LoginNavigationDirections.Policies.getPoliceType (argument "polices", the type's id).
         */
        fun polices(policeType: PoliceType) = command("member/polices/" + policeType.id)
    }

    object Unity {
        /**
         * Read back with LoginNavigationDirections.Unity.getResult (argument "UnityResult").
         */
        internal fun result(result: UnityResult) = command("member/unity/" + LoginNavigationDirections.Unity.encode(result))
    }

    object Web {
        private const val KEY = "Web"

        fun getResult(entry: NavBackStackEntry): String? =
            entry.arguments?.getString(KEY)?.let { Base64Utils.decodeFromString(it) }
    }
}
