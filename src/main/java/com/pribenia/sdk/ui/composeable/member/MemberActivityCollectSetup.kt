/*
 * Suspends while the view model's action flow is collected, so it must run inside a coroutine and
 * returns only when that collection ends.
 */
package com.pribenia.sdk.ui.composeable.member

import com.pribenia.sdk.ui.composeable.until.collectUnityActions

/**
 * Hands each action of the Unity view model to the activity, which answers Unity (with the
 * takeover flag) and finishes.
 */
internal suspend fun collectSetup(activity: MemberActivity) {
    activity.collectUnityActions(activity.unityViewModel, activity.isTakeover)
}
