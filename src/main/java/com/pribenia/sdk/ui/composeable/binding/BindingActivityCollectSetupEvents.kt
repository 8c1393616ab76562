/*
 * Delegates to collectUnityActions with the binding activity's Unity view model and isTakeover
 * flag. It is a suspend function, so it must run inside a coroutine.
 */
package com.pribenia.sdk.ui.composeable.binding

import com.pribenia.sdk.ui.composeable.until.collectUnityActions

/**
 * Hands each action of the Unity view model to the activity, which answers Unity and finishes.
 */
internal suspend fun collectSetupEvents(activity: BindingActivity) {
    activity.collectUnityActions(activity.unityViewModel, activity.isTakeover)
}
