/*
 * The policy page's only intent, a back tap.
 */
package com.pribenia.sdk.presentation.util.polices

sealed class PoliciesAction {
    data object OnBackClick : PoliciesAction()
}
