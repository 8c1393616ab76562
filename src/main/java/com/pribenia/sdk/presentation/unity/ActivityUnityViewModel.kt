/*
 * Exposes a mutable shared flow, so emitting and collecting both go through this one property.
 */
package com.pribenia.sdk.presentation.unity

import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * The activity collects activityAction and hands each action to TaskActivity.handleUnityActivityAction.
 */
interface ActivityUnityViewModel {
    val activityAction: MutableSharedFlow<UnityActivityAction>
}
