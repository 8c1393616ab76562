/*
 * Immutable screen state; the policy type shown defaults to PrivacyPolicy.
 */
package com.pribenia.sdk.presentation.util.polices

data class PoliciesViewState(
    val type: PoliceType = PoliceType.PrivacyPolicy
)
