/*
 * Draws a column of linked sign-in providers inside a column scope supplied by the caller. A
 * full-width MEGA binding row comes first, then every entry of oAuthList in rows of two, with a
 * 12dp gap below each row. Nothing is kept between renders: the class only reads the values it was
 * built with. Each click or MEGA action goes out through the one onAction callback, and for list
 * items it becomes OnOAuthClick carrying the provider type and whether binding info exists.
 */
package com.pribenia.sdk.ui.composeable.member.binding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.pribenia.sdk.data.model.api.response.AuthBindInfo
import com.pribenia.sdk.presentation.member.root.MemberStatus
import com.pribenia.sdk.presentation.util.OAuthType
import com.pribenia.sdk.presentation.util.binding.BindingAccountViewAction
import com.pribenia.sdk.presentation.util.binding.BindingAccountViewState

/**
 * Build an instance with the data for one render, then call it from inside a ColumnScope. All user
 * interaction leaves only through onAction.
 */
internal class LandingBindingAccountColumn(
    private val bindingMegaOAuth: AuthBindInfo?,
    private val state: BindingAccountViewState,
    private val oAuthList: List<Pair<OAuthType, AuthBindInfo?>>,
    private val onAction: (BindingAccountViewAction) -> Unit
) {

    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        val megaBindingData = bindingMegaOAuth
        // The MEGA row appears only when binding data exists and the member is logged in.
        // Otherwise the column starts straight with the paired rows.
        if (megaBindingData != null && state.memberStatus is MemberStatus.LoggedIn) {
            // Placing MEGA account binding items in the first row
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                MegaBindingView(
                    type = OAuthType.MEGA,
                    info = megaBindingData,
                    onAction = { action ->
                        onAction(action)
                    }
                )
            }
            // add vertical gap between rows
            Spacer(modifier = Modifier.height(12.dp))
        }

        // Batch per 2 items and display in rows
        val chunkedList = oAuthList.chunked(2)
        // chunked(2) turns five providers into rows of 2, 2 and 1, so three rows are drawn. An
        // empty list draws no rows.
        chunkedList.forEach { chunkedRowItems ->
            Row(
                modifier = Modifier.fillMaxWidth().height(IntrinsicSize.Min),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                chunkedRowItems.forEachIndexed { index, rowItem ->
                    // Add a left-aligned item
                    BindingMemberItemView(
                        modifier = Modifier.weight(1f).fillMaxHeight(),
                        type = rowItem.first,
                        info = rowItem.second,
                        onClick = {
                            onAction(BindingAccountViewAction.OnOAuthClick(rowItem.first, rowItem.second != null))
                        }
                    )
                    // With a lone item, the weighted spacer takes the empty half so the item keeps
                    // half the width instead of stretching across. With two items, only a 12dp gap
                    // follows the first one.
                    if (index == 0 && chunkedRowItems.size == 1) {
                        // if it is the only item in the row, add another Spacer to make it left-aligned
                        Spacer( modifier = Modifier.weight(1f))
                    } else if (index == 0) {
                        // add horizontal gap between items
                        Spacer( modifier = Modifier.width(12.dp))
                    }
                }
            }
            // add vertical gap between rows
            Spacer(modifier = Modifier.height(12.dp))
        }
    }
}
