package com.pribenia.sdk.presentation.login.navi

import androidx.navigation.NavBackStackEntry
import com.pribenia.sdk.presentation.unity.UnityResult
import com.pribenia.sdk.presentation.util.Base64Utils
import com.pribenia.sdk.presentation.util.OAuthType
import com.pribenia.sdk.presentation.util.result.ViewResult

/**
 * The binding screens' routes. none and back are not routes: the collector handles them.
 */
object BindingNavigationDirections {

    val none = command("")
    val back = command("back")

    val root = command("binding/root")
    val binding = command("binding/binding")
    val register = command("binding/register")

    object BindingConfirm {
        private const val KEY = "BindingConfirm"

        fun goConfirm(oAuthType: OAuthType) = command("binding/binding/confirm" + oAuthType.name)

        fun getOAuthType(entry: NavBackStackEntry): OAuthType? =
            entry.arguments?.getString(KEY)?.let { OAuthType.valueOf(it) }
    }

    object BindingResult {
        private const val KEY = "MemberResult"

        fun bindingResult(viewResult: ViewResult.Binding) =
            command("binding/result/" + Base64Utils.encodeToString(ViewResult.Binding.serializer(), viewResult))

        fun getViewResult(entry: NavBackStackEntry): ViewResult.Binding? =
            entry.arguments?.getString(KEY)?.let { Base64Utils.decodeFromString(ViewResult.Binding.serializer(), it) }
    }

    object Unity {
        /**
         * BindingActivity registers member/unity/{UnityResult}; read back with LoginNavigationDirections.Unity.getResult.
         */
        internal fun result(result: UnityResult) = command("member/unity/" + LoginNavigationDirections.Unity.encode(result))
    }
}
