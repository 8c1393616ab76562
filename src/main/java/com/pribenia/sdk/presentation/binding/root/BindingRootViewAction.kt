/*
 * The binding root view sends OnNo or OnYes through onAction when a button is tapped.
 */
package com.pribenia.sdk.presentation.binding.root

/**
 * The answers to the binding page's question.
 */
sealed class BindingRootViewAction {
    data object OnYes : BindingRootViewAction()
    data object OnNo : BindingRootViewAction()
}
