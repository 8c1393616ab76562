/*
 * Common shape for menu entries: label, icon, alternate icon.
 */
package com.pribenia.sdk.presentation.util

interface MemberItem {
    val text: StringValue
    val iconRes: Int?
    val iconResH: Int?
}
