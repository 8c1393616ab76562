/*
 * Route commands for the binding flow: plain routes, a confirm route that appends an OAuthType
 * name, and a result route that Base64-encodes a ViewResult.Binding. The confirm and result routes
 * read their values back from the back stack entry's arguments, and the Unity route is the member
 * centre's own object, shared with it.
 */
package com.pribenia.sdk.presentation.login.navi

import androidx.navigation.NavBackStackEntry
import com.pribenia.sdk.presentation.member.navi.MemberNavigationDirections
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

    object BindingConfirm : BindingConfirmRoute("binding/binding/confirm")

    /**
     * Uses the argument key "MemberResult", the same key as the member centre's result route.
     */
    object BindingResult : EncodedRoute<ViewResult.Binding>("binding/result/", "MemberResult", ViewResult.Binding.serializer()) {
        fun bindingResult(viewResult: ViewResult.Binding) = route(viewResult)
    }

    /**
     * BindingActivity registers member/unity/{UnityResult}, the member centre's route.
     */
    internal val Unity = MemberNavigationDirections.Unity
}

/**
 * A page's binding confirm route: the OAuthType's name follows the prefix, read back from the argument BindingConfirm.
 */
abstract class BindingConfirmRoute(private val prefix: String) {
    fun goConfirm(oAuthRaw: OAuthType) = command(prefix + oAuthRaw.name)

    /**
     * Gives null when the argument is missing. OAuthType.valueOf throws IllegalArgumentException
     * for text that names no constant.
     */
    fun getOAuthType(entry: NavBackStackEntry): OAuthType? =
        entry.arguments?.getString("BindingConfirm")?.let { OAuthType.valueOf(it) }
}
