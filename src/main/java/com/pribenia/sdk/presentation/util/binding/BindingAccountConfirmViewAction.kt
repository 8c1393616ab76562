/*
 * Two data objects, so a when over this sealed class must cover both.
 */
package com.pribenia.sdk.presentation.util.binding

/**
 * The answers to the binding confirm question.
 */
sealed class BindingAccountConfirmViewAction {
    data object OnYesClick : BindingAccountConfirmViewAction()
    data object OnNoClick : BindingAccountConfirmViewAction()
}
