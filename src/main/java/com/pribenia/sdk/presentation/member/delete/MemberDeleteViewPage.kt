/*
 * Declared in step order, so ordinals 0 to 2 follow the flow.
 */
package com.pribenia.sdk.presentation.member.delete

/**
 * The three steps of deactivating an account: notice, confirm, done.
 */
enum class MemberDeleteViewPage {
    Step1,
    Step2,
    Step3
}
