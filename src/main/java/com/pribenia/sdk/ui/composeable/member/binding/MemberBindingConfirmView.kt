/*
 * Shows a screen asking the user to confirm binding an account of the OAuth provider held in the
 * state, in two layouts. The Landing view has a header and a small icon inline with the provider
 * label. The Portrait view stacks the label, a large icon and the hint in a centered column. Both
 * read only state.bindingOAuth and show the same hint. Neither keeps state or acts on the choice:
 * each passes OnNoClick or OnYesClick to onAction. Two previews render each layout with GOOGLE
 * inside MegaSDKTheme.
 */
package com.pribenia.sdk.ui.composeable.member.binding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.pribenia.sdk.R
import com.pribenia.sdk.presentation.util.OAuthType
import com.pribenia.sdk.presentation.util.binding.BindingAccountConfirmViewAction
import com.pribenia.sdk.presentation.util.binding.BindingAccountConfirmViewState
import com.pribenia.sdk.ui.composeable.member.until.MemberIcon
import com.pribenia.sdk.ui.composeable.until.component.BodyMediumText
import com.pribenia.sdk.ui.composeable.until.component.HeaderType
import com.pribenia.sdk.ui.composeable.until.component.LabelMediumText
import com.pribenia.sdk.ui.composeable.until.component.LandingHeader
import com.pribenia.sdk.ui.composeable.until.component.MegaSurfaceLazyColumn
import com.pribenia.sdk.ui.composeable.until.component.NegativeNormalButton
import com.pribenia.sdk.ui.composeable.until.component.NormalButton
import com.pribenia.sdk.ui.composeable.until.component.NormalColumn
import com.pribenia.sdk.ui.theme.MegaSDKTheme

@Composable
fun LandingMemberBindingConfirmView(
    state: BindingAccountConfirmViewState,
    onAction: (viewAction: BindingAccountConfirmViewAction) -> Unit,
) {
    // The provider label is resolved by calling asString with this Context. The fixed hint and
    // button labels come from stringResource instead.
    val context = LocalContext.current
    val bindingOAuth = state.bindingOAuth

    MegaSurfaceLazyColumn {
        // Only this layout draws the header. The Portrait view goes straight to its content
        // column.
        LandingHeader(
            headerType = HeaderType.MemberHeaderType.Binding(
                false
            )
        )

        NormalColumn {
            Spacer(modifier = Modifier.height(30.dp))
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // Padding is applied before the size, so the icon draws at 24 by 24 dp inside a 26
                // by 26 dp slot.
                MemberIcon(
                    modifier = Modifier
                        .padding(1.dp)
                        .width(24.dp)
                        .height(24.dp),
                    bindingOAuth.iconRes
                )
                // This 10 dp gap keeps the label off the icon. Arrangement.Start keeps the pair at
                // the leading edge rather than centered.
                Spacer(modifier = Modifier.width(10.dp))
                LabelMediumText(text = bindingOAuth.text.asString(context))
            }
            Spacer(modifier = Modifier.height(10.dp))
            BodyMediumText(text = stringResource(id = R.string.binding_confirm_hint))
            Spacer(modifier = Modifier.height(30.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Both buttons have weight 0.5f, so they split the width left after the fixed
                // spacer evenly. In a 350 dp row each button gets (350 - 24) / 2 = 163 dp.
                NegativeNormalButton(modifier = Modifier.weight(0.5f),
                    text = stringResource(
                        id = R.string.common_no
                    ),
                    onClick = {
                        onAction(BindingAccountConfirmViewAction.OnNoClick)
                    })
                // A fixed-width child is measured before weighted siblings, so this 24 dp gap is
                // always kept between the buttons.
                Spacer(modifier = Modifier.width(24.dp))
                NormalButton(modifier = Modifier.weight(0.5f),
                    text = stringResource(
                        id = R.string.common_yes
                    ),
                    onClick = {
                        onAction(BindingAccountConfirmViewAction.OnYesClick)
                    })
            }
        }
    }
}

@Composable
fun PortraitMemberBindingConfirmView(
    state: BindingAccountConfirmViewState,
    onAction: (viewAction: BindingAccountConfirmViewAction) -> Unit,
) {
    val bindingOAuth = state.bindingOAuth
    val context = LocalContext.current
    MegaSurfaceLazyColumn {
        // The 20 dp side and 24 dp vertical padding apply inside the full width.
        // CenterHorizontally centers each child that is narrower than the column.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp, vertical = 24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // This reads the same provider as the bindingOAuth local above, only through state.
            LabelMediumText(
                text = state.bindingOAuth.text.asString(context)
            )
            Spacer(modifier = Modifier.height(26.dp))
            // The icon is 58 dp here, against 24 dp in the Landing view, and it sits on its own
            // line under the label.
            MemberIcon(
                modifier = Modifier.size(58.dp),
                bindingOAuth.iconRes
            )
            Spacer(modifier = Modifier.height(20.dp))
            // With fillMaxWidth the hint fills the column, so the column's centering does not move
            // it. Its placement depends on BodyMediumText's own text alignment.
            BodyMediumText(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(id = R.string.binding_confirm_hint)
            )
            Spacer(modifier = Modifier.height(20.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Same equal split as the Landing buttons. The row spans the padded width, so each
                // button gets half of that width minus 24 dp.
                NegativeNormalButton(modifier = Modifier.weight(0.5f),
                    text = stringResource(
                        id = R.string.common_no
                    ),
                    onClick = {
                        onAction(BindingAccountConfirmViewAction.OnNoClick)
                    })
                Spacer(modifier = Modifier.width(24.dp))
                NormalButton(modifier = Modifier.weight(0.5f),
                    text = stringResource(
                        id = R.string.common_yes
                    ),
                    onClick = {
                        onAction(BindingAccountConfirmViewAction.OnYesClick)
                    })
            }
        }
    }
}

/**
 * This is a tall, phone-shaped preview at 390 by 800 dp. Its onAction is an empty lambda, so taps
 * do nothing.
 */
@Preview(widthDp = 390, heightDp = 800)
@Composable
fun PreviewPortraitBindingConfirmView() {
    MegaSDKTheme {
        PortraitMemberBindingConfirmView(
            state = BindingAccountConfirmViewState(
                bindingOAuth = OAuthType.GOOGLE
            ), {}
        )
    }
}

/**
 * This is a wide 800 by 390 dp preview of the Landing view, with the same GOOGLE state and a no-op
 * onAction.
 */
@Preview(widthDp = 800, heightDp = 390)
@Composable
fun PreviewLandscapeBindingConfirmView() {
    MegaSDKTheme {
        LandingMemberBindingConfirmView(
            state = BindingAccountConfirmViewState(
                bindingOAuth = OAuthType.GOOGLE
            ), {}
        )
    }
}
