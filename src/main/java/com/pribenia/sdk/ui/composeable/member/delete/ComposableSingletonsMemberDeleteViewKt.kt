/*
 * Reusable Compose content for the member-delete screen: two column blocks, a notice text and a
 * spaced detail message, plus preview lambdas that render MemberDeleteView at a fixed page. Each
 * preview passes an empty action handler, so nothing it shows can change its state. Text comes
 * from string resources and theme tokens, so it follows locale and theme.
 */
package com.pribenia.sdk.ui.composeable.member.delete

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.pribenia.sdk.R
import com.pribenia.sdk.presentation.member.delete.MemberDeleteViewPage
import com.pribenia.sdk.presentation.member.delete.MemberDeleteViewState
import com.pribenia.sdk.ui.composeable.until.component.BodyMediumText
import com.pribenia.sdk.ui.composeable.until.component.DisplayText
import com.pribenia.sdk.ui.tokens.ThemeTokens

/**
 * Each lambda is held as a val in a singleton object, so it is created once and the same instance
 * is reused on every use.
 */
internal object ComposableSingletonsMemberDeleteViewKt {
    /**
     * The ColumnScope receiver means this can only be invoked inside a column scope; the 10.dp
     * vertical padding separates the notice from its neighbours.
     */
    internal val noticeText: @Composable ColumnScope.() -> Unit = {
        BodyMediumText(
            modifier = Modifier.padding(
                vertical = 10.dp
            ),
            text = stringResource(R.string.delete_account_notice_text),
            color = ThemeTokens.color.color4,
        )
    }

    /**
     * Spacers above and below add 50.dp of fixed vertical space (20 + 30) around the detail text,
     * no matter how long the text is.
     */
    internal val detailMessage: @Composable ColumnScope.() -> Unit = {
        Spacer(
            modifier = Modifier.height(
                20.dp
            )
        )
        DisplayText(
            text = stringResource(R.string.delete_account_message_detail_text),
        )
        Spacer(
            modifier = Modifier.height(
                30.dp
            )
        )
    }

    /**
     * Only the page is set, so any other state fields keep their defaults, and the empty onAction
     * drops every action the view dispatches.
     */
    internal val step1Preview: @Composable () -> Unit = {
        MemberDeleteView(
            state = MemberDeleteViewState(
                page = MemberDeleteViewPage.Step1
            ),
            onAction = {

            },
        )
    }

    /**
     * Same as step1Preview, but opened at Step2.
     */
    internal val step2Preview: @Composable () -> Unit = {
        MemberDeleteView(
            state = MemberDeleteViewState(
                page = MemberDeleteViewPage.Step2
            ),
            onAction = {

            },
        )
    }

    /**
     * Same as step1Preview, but opened at Step3.
     */
    internal val step3Preview: @Composable () -> Unit = {
        MemberDeleteView(
            state = MemberDeleteViewState(
                page = MemberDeleteViewPage.Step3
            ),
            onAction = {

            },
        )
    }

    /**
     * Builds exactly the same content as step1Preview.
     */
    internal val defaultPreview: @Composable () -> Unit = {
        MemberDeleteView(
            state = MemberDeleteViewState(
                page = MemberDeleteViewPage.Step1
            ),
            onAction = {

            },
        )
    }
}
