/*
 * Opens the member-center activity, passing the isTakeover flag through unchanged.
 */
package com.pribenia.sdk

import android.content.Context

import com.pribenia.sdk.ui.composeable.member.MemberActivity

internal fun openMemberCenterPage(
    currentActivity: Context,
    isTakeover: Boolean
) {
    MemberActivity.launchActivity(currentActivity, isTakeover)
}
