/*
 * Lists the intents a service report screen sends to its view model: field updates, submitting
 * with a token, going back, and picking or removing attachments.
 */
package com.pribenia.sdk.presentation.util.report

import com.pribenia.sdk.data.model.vo.report.IssueType
import com.pribenia.sdk.presentation.util.TokenType

sealed class ServiceReportAction {
    /**
     * Every field is nullable with a null default, so a sender can fill in only the fields that
     * changed.
     */
    data class Update(
        val email: String? = null,
        val uid: String? = null,
        val server: String? = null,
        val name: String? = null,
        val description: String? = null,
        val selectedIssueType: IssueType? = null,
        val isIssueTypeDialogOpen: Boolean? = null,
        val attachments: List<String>? = null,
        val extensions: List<String>? = null
    ) : ServiceReportAction()

    class ReportClick(
        val tokenType: TokenType,
        val token: String
    ) : ServiceReportAction()

    data object BackAction : ServiceReportAction()

    class RemoveAttachment(val index: Int) : ServiceReportAction()
    class ImagePicked(val index: Int, val base64: String, val extension: String) :
        ServiceReportAction()
}
