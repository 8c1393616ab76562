/*
 * Holds the visible deactivation page, which defaults to Step1.
 */
package com.pribenia.sdk.presentation.member.delete

data class MemberDeleteViewState(
    val page: MemberDeleteViewPage = MemberDeleteViewPage.Step1
)
