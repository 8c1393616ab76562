/*
 * Defines the report issue categories, each with a numeric id and a string resource used as its
 * title.
 */
package com.pribenia.sdk.data.model.vo.report

import com.pribenia.sdk.R

sealed class IssueType(val id: Int, val titleRes: Int) {
    data object UNKNOWN : IssueType(0, R.string.contact_type_text)
    /**
     * UNKNOWN and None share one title resource and differ only by id, 0 versus -1.
     */
    data object None : IssueType(-1, R.string.contact_type_text)
    data object Account : IssueType(1, R.string.contact_type_02)
    data object Deposit : IssueType(2, R.string.contact_type_03)
    data object Game : IssueType(3, R.string.contact_type_04)
    data object Network : IssueType(4, R.string.contact_type_05)
    data object Platform : IssueType(5, R.string.contact_type_06)
    data object Other : IssueType(6, R.string.contact_type_07)

    companion object {
        /**
         * Holds only the selectable categories, in display order, and leaves out UNKNOWN and None.
         */
        val all = listOf(
            Account,
            Deposit,
            Game,
            Network,
            Platform,
            Other
        )
    }
}
