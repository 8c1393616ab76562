/*
 * Holds the report form's values, with defaults for an empty form. isCanSubmit is true only if the
 * email matches the shared pattern, an issue type with a positive id is chosen and the description
 * is valid.
 */
package com.pribenia.sdk.presentation.util.report

import com.pribenia.sdk.data.model.vo.report.IssueType
import com.pribenia.sdk.presentation.util.Patterns

data class ServiceReportViewState(
    val email: String = "",
    val attachments: List<String> = emptyList(),
    val extensions: List<String> = emptyList(),
    val uid: String = "",
    val server: String = "",
    val name: String = "",
    val description: String = "",
    val selectedIssueType: IssueType = IssueType.None,
    val isIssueTypeDialogOpen: Boolean = false
){
    fun isCanSubmit() = isEmailValid() && isIssueTypeValid() && isDescriptionValid()

    fun isEmailValid(): Boolean {
        return Patterns.email.matcher(email).matches()
    }
    fun isDescriptionValid(): Boolean {
        // isNotBlank already rules out length 0, so the range only caps the length at 600.
        return description.isNotBlank() && description.length in 1..600
    }
    fun isIssueTypeValid() =  selectedIssueType.id > 0
}
