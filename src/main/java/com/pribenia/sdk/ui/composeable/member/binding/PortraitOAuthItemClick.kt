/*
 * Click handler for one provider row: it sends OnOAuthClick with the provider type and whether
 * binding info is present.
 */
package com.pribenia.sdk.ui.composeable.member.binding

import com.pribenia.sdk.data.model.api.response.AuthBindInfo
import com.pribenia.sdk.presentation.util.OAuthType
import com.pribenia.sdk.presentation.util.binding.BindingAccountViewAction

internal class PortraitOAuthItemClick(
    private val onAction: (BindingAccountViewAction) -> Unit,
    private val rowItem: Pair<OAuthType, AuthBindInfo?>
): () -> Unit {

    override fun invoke() {
        // For example, a pair of (type, null) sends OnOAuthClick(type, false), while any non-null
        // info sends true.
        onAction(
            BindingAccountViewAction.OnOAuthClick(
                rowItem.first,
                rowItem.second != null
            )
        )
    }
}
