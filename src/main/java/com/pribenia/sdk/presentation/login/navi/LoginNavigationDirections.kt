/*
 * Builds the login flow's NavigationCommands and reads their arguments back. Plain routes are
 * fixed strings. Result and Unity put a serialized value, Base64-encoded, after their prefix, and
 * Policies puts the type's id there. Each getter reads the NavBackStackEntry argument under its
 * key and gives null when it is absent. command wraps any string, so none, back and backToMega
 * reach the collector as ordinary commands.
 */
package com.pribenia.sdk.presentation.login.navi

import androidx.navigation.NavBackStackEntry
import com.pribenia.sdk.presentation.NavigationCommand
import com.pribenia.sdk.presentation.unity.UnityResult
import com.pribenia.sdk.presentation.util.Base64Utils
import com.pribenia.sdk.presentation.util.polices.PoliceType
import com.pribenia.sdk.presentation.util.result.ViewResult
import kotlinx.serialization.KSerializer

/**
 * The login screens' routes. none, back and backToMega are not routes: the collector handles them.
 */
object LoginNavigationDirections {

    val none = command("")
    val back = command("back")
    val backToMega = command("backToMega")

    val forbidden = command("login/forbidden")
    val root = command("login/root")
    val mega = command("login/mega")
    val register = command("login/register")
    val guest = command("login/guest")
    val reset = command("login/reset")

    object Result : EncodedRoute<ViewResult.Login>("login/result/", "loginResult", ViewResult.Login.serializer()) {
        fun loginResult(viewResult: ViewResult.Login) = route(viewResult)
    }

    object Unity {
        private const val KEY = "UnityResult"

        /**
         * Read back by getResult under the "UnityResult" argument.
         */
        internal fun result(result: UnityResult) = command("login/unity/" + encode(result))

        /**
         * Shared with the member centre's Unity route, so both carry the same encoded text for an
         * equal result.
         */
        internal fun encode(result: UnityResult) = Base64Utils.encodeToString(UnityResult.serializer(), result)

        internal fun getResult(entry: NavBackStackEntry): UnityResult? =
            entry.arguments?.getString(KEY)?.let { Base64Utils.decodeFromString(UnityResult.serializer(), it) }
    }

    object Policies {
        private const val KEY = "polices"

        /**
         * A type whose id is 2 gives "polices/2".
         */
        fun polices(policeType: PoliceType) = command("polices/" + policeType.id)

        /**
         * Text that is not an integer gives null through toIntOrNull; otherwise fromId's answer is
         * returned as is.
         */
        fun getPoliceType(entry: NavBackStackEntry): PoliceType? =
            entry.arguments?.getString(KEY)?.toIntOrNull()?.let { PoliceType.fromId(it) }
    }
}

/**
 * Every call returns a new anonymous object whose destination is the route string, unchanged.
 */
internal fun command(route: String): NavigationCommand = object : NavigationCommand {
    override val destination: String = route
}

/**
 * A route carrying one value, Base64-encoded after the prefix and read back from the argument key.
 */
abstract class EncodedRoute<T>(private val prefix: String, private val key: String, private val serializer: KSerializer<T>) {
    /**
     * Protected, so routes come only from a subclass's named builders, such as loginResult and
     * memberResult.
     */
    protected fun route(value: T) = command(prefix + Base64Utils.encodeToString(serializer, value))

    fun getViewResult(entry: NavBackStackEntry): T? =
        entry.arguments?.getString(key)?.let { Base64Utils.decodeFromString(serializer, it) }
}
