/*
 * Singleton actions that carry no data, so a handler tells them apart only by type.
 */
package com.pribenia.sdk.presentation.member.delete

/**
 * The delete screen's buttons: back, Step1 yes, Step2 confirm (starts the deactivation) and Step3 OK.
 */
sealed class MemberDeleteViewAction {
    data object OnBackClick : MemberDeleteViewAction()
    data object GoToStep2 : MemberDeleteViewAction()
    data object StartDeactivateAction : MemberDeleteViewAction()
    data object OnDeactivateFinishClick : MemberDeleteViewAction()
}
