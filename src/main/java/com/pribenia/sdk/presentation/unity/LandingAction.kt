/*
 * Landing actions carry integer codes, and fromInt maps unknown codes to Guest. For example,
 * fromInt(2) gives Register and fromInt(7) gives Guest.
 */
package com.pribenia.sdk.presentation.unity

import kotlinx.serialization.Serializable

@Serializable
enum class LandingAction(val value: Int) {
    Login(1),
    Register(2),
    Guest(3);

    companion object {
        fun fromInt(value: Int): LandingAction {
            val action = values().firstOrNull { it.value == value }
            return action ?: Guest
        }
    }
}
