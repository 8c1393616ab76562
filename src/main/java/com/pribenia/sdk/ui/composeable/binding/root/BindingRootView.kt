/*
 * Draws the binding question on a MegaSurfaceLazyColumn: a member binding header, the hint text,
 * and a row holding the No and Yes buttons. The view keeps no state of its own. Each tap only
 * calls onAction with OnNo or OnYes, and the caller decides what the answer does.
 */
package com.pribenia.sdk.ui.composeable.binding.root

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.pribenia.sdk.R
import com.pribenia.sdk.presentation.binding.root.BindingRootViewAction
import com.pribenia.sdk.ui.composeable.until.component.BodyMediumText
import com.pribenia.sdk.ui.composeable.until.component.HeaderType
import com.pribenia.sdk.ui.composeable.until.component.LandingHeader
import com.pribenia.sdk.ui.composeable.until.component.MegaSurfaceLazyColumn
import com.pribenia.sdk.ui.composeable.until.component.NegativeNormalButton
import com.pribenia.sdk.ui.composeable.until.component.NormalButton
import com.pribenia.sdk.ui.composeable.until.component.NormalColumn

/**
 * The binding page's question: bind this guest account? No and Yes go out through onAction.
 */
@Composable
fun BindingRootView(
    onAction: (BindingRootViewAction) -> Unit,
) {
    MegaSurfaceLazyColumn {
        LandingHeader(headerType = HeaderType.MemberHeaderType.Binding(false))
        NormalColumn {
            // Equal 30dp gaps sit above and below the hint, so it stays centred between the header
            // and the buttons.
            Spacer(modifier = Modifier.height(30.dp))
            BodyMediumText(text = stringResource(id = R.string.binding_confirm_hint))
            Spacer(modifier = Modifier.height(30.dp))
            // The row fills the column's width, and its children are laid out from the start edge
            // and aligned at the top.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Both buttons weigh 0.5f and the spacer has a fixed width, so the two buttons
                // share what remains equally. A 324dp row, for example, gives 300dp to split, or
                // 150dp per button.
                NegativeNormalButton(modifier = Modifier.weight(0.5f),
                    text = stringResource(id = R.string.common_no),
                    onClick = { onAction(BindingRootViewAction.OnNo) })
                // This 24dp gap is not weighted, so it is taken out of the row's width before the
                // buttons are sized.
                Spacer(modifier = Modifier.width(24.dp))
                NormalButton(modifier = Modifier.weight(0.5f),
                    text = stringResource(id = R.string.common_yes),
                    onClick = { onAction(BindingRootViewAction.OnYes) })
            }
        }
    }
}
