/*
 * Draws the landing-layout service report screen: a header, a scrolling report form and, when
 * requested, a full-screen overlay for picking the issue type. Form data is read from
 * ServiceReportViewState, and user events are sent as ServiceReportAction values through onAction,
 * so the caller decides how state changes. LandingServiceReportView builds the header, the list
 * and the overlay, and puts the form itself in LandingReportView. LandingReportView also keeps the
 * verification token and its type from TokenView, and the submit button needs both a submittable
 * state and a non-empty token.
 */
package com.pribenia.sdk.ui.composeable.until.report.landing

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.displayCutout
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.pribenia.sdk.R
import com.pribenia.sdk.data.model.vo.report.IssueType
import com.pribenia.sdk.presentation.util.report.ServiceReportAction
import com.pribenia.sdk.presentation.util.report.ServiceReportViewState
import com.pribenia.sdk.ui.composeable.login.until.rememberTokenState
import com.pribenia.sdk.ui.composeable.until.component.LabelMediumText
import com.pribenia.sdk.ui.composeable.until.component.NormalButton
import com.pribenia.sdk.ui.composeable.until.component.LandingColumn
import com.pribenia.sdk.ui.composeable.until.component.LandingHeader
import com.pribenia.sdk.ui.composeable.until.component.MegaSurface
import com.pribenia.sdk.ui.composeable.until.component.HeaderAction
import com.pribenia.sdk.ui.composeable.until.component.HeaderType
import com.pribenia.sdk.ui.composeable.until.component.tokenview.TokenView
import com.pribenia.sdk.ui.composeable.until.report.ImagePickersArea
import com.pribenia.sdk.ui.composeable.until.report.DescriptionInput
import com.pribenia.sdk.ui.composeable.until.report.EmailInput
import com.pribenia.sdk.ui.composeable.until.report.GameNameInput
import com.pribenia.sdk.ui.composeable.until.report.IssueTypeSelector
import com.pribenia.sdk.ui.composeable.until.report.ReportHint
import com.pribenia.sdk.ui.composeable.until.report.ServerInput
import com.pribenia.sdk.ui.composeable.until.report.TermsHint
import com.pribenia.sdk.ui.composeable.until.report.UidInput
import com.pribenia.sdk.ui.composeable.until.report.UploadHint
import com.pribenia.sdk.ui.tokens.ThemeTokens

/**
 * Back presses from the header, issue-type picks and every form event pass straight through
 * onAction; this function keeps no state of its own.
 */
@Composable
fun LandingServiceReportView(
    state: ServiceReportViewState,
    onAction: (ServiceReportAction) -> Unit
) {
    MegaSurface {
        val defaultTitle = HeaderType.MemberHeaderType.Report()
        // The overlay is declared after the Column inside the same Box, so it is drawn on top of
        // the header and form.
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopCenter) {
            Column(
                modifier = Modifier.fillMaxSize(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                LandingHeader(
                    headerType = defaultTitle,
                    onAction = { action ->
                        when (action) {
                            HeaderAction.BackAction -> onAction(ServiceReportAction.BackAction)
                            // Title taps are ignored on this screen.
                            HeaderAction.TitleClickAction -> {}
                        }
                    }
                )

                LandingColumn {
                    // imePadding lets the form scroll clear of the soft keyboard. The whole form
                    // is one item, so the LazyColumn only supplies scrolling and does not recycle
                    // separate rows.
                    LazyColumn(modifier = Modifier.imePadding()) {
                        item {
                            LandingReportView(state = state, onAction = onAction)
                        }
                    }
                }
            }
            // The only action the overlay sends is a selection, and that selection also closes it
            // through isIssueTypeDialogOpen.
            if (state.isIssueTypeDialogOpen) {
                // Modifier order matters here. color4 is painted first and color5 at 60% alpha on
                // top, so the form underneath stays hidden. Both backgrounds come before the
                // cutout padding, so they also cover the cutout area while the buttons stay inside
                // it.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(ThemeTokens.color.color4)
                        .background(ThemeTokens.color.color5.copy(alpha = 0.6f))
                        .windowInsetsPadding(WindowInsets.displayCutout),
                    contentAlignment = Alignment.Center
                ) {
                    Column(
                        modifier =
                            Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 20.dp, vertical = 0.dp),
                        verticalArrangement = Arrangement.spacedBy(20.dp + 8.dp),
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // chunked(3) splits the types into rows of at most three. For example,
                        // seven types give rows of 3, 3 and 1.
                        IssueType.all.chunked(3).forEach { group ->
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.spacedBy(12.dp + 12.dp),
                                verticalAlignment = Alignment.Top,
                            ) {
                                // Each button has weight 1f, so the buttons in a row split its
                                // width equally after the gaps.
                                group.forEach { type ->
                                    val shape = RoundedCornerShape(12.dp)
                                    // A vertical gradient from color5 to color5 gives a solid
                                    // color5 border in the Brush form that the border copy
                                    // expects.
                                    val border =
                                        ButtonDefaults.outlinedButtonBorder
                                            .copy(
                                                brush =
                                                    Brush.verticalGradient(
                                                        listOf(
                                                            ThemeTokens.color.color5,
                                                            ThemeTokens.color.color5
                                                        )
                                                    )
                                            )
                                    val colors =
                                        ButtonDefaults.outlinedButtonColors(
                                            containerColor = ThemeTokens.color.color4,
                                            contentColor = ThemeTokens.color.color3
                                        )
                                    // One Update sets the chosen type and closes the dialog
                                    // together, so the form never shows the overlay with the old
                                    // selection.
                                    OutlinedButton(
                                        onClick = {
                                            onAction(
                                                ServiceReportAction.Update(
                                                    selectedIssueType = type,
                                                    isIssueTypeDialogOpen = false
                                                )
                                            )
                                        },
                                        modifier = Modifier.weight(1f),
                                        shape = shape,
                                        colors = colors,
                                        border = border
                                    ) {
                                        LabelMediumText(
                                            text = stringResource(type.titleRes),
                                            modifier =
                                                Modifier.padding(horizontal = 0.dp, vertical = 8.dp),
                                        )
                                    }
                                }
                                // Fill the last row so every button keeps the same width
                                if (group.size < 3) {
                                    // A last row holding one type gets two weighted spacers, so
                                    // its button takes a third of the width, the same as in full
                                    // rows.
                                    repeat(3 - group.size) { Spacer(Modifier.weight(1f)) }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * The form body. Apart from the token holders and the reload flag, each field takes the shared
 * state and onAction and reports its own edits.
 */
@Composable
private fun LandingReportView(
    state: ServiceReportViewState,
    onAction: (ServiceReportAction) -> Unit
) {
    // This is set to true when TokenView reports a host failure and is never reset here.
    // reloadWebView therefore changes from 0 to 1 only once, and later failures write the same
    // value again.
    var reloadTokenView by remember { mutableStateOf(false) }

    // The token and its type are holders read and written through value. They are filled by
    // onReceiveToken and read by the submit button.
    val (token, tokenType) = rememberTokenState()

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The two inputs share weight 1f around a fixed 12dp spacer, so each gets half of the
        // width left over.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            IssueTypeSelector(
                modifier = Modifier.weight(1f),
                state = state,
                onAction = onAction
            )
            Spacer(modifier = Modifier.width(12.dp))
            UidInput(
                modifier = Modifier.weight(1f),
                state = state,
                onAction = onAction
            )
        }
        EmailInput(
            state = state,
            onAction = onAction
        )
        // This row follows the same half-and-half split as the issue type and UID row.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            ServerInput(
                modifier = Modifier.weight(1f),
                state = state,
                onAction = onAction
            )
            Spacer(modifier = Modifier.width(12.dp))
            GameNameInput(
                modifier = Modifier.weight(1f),
                state = state,
                onAction = onAction
            )
        }

        Spacer(modifier = Modifier.height(20.dp))
        DescriptionInput(
            state = state,
            onAction = onAction
        )
        Spacer(modifier = Modifier.height(20.dp))
        HorizontalDivider(color = ThemeTokens.color.color5)
        Spacer(modifier = Modifier.height(20.dp))
        UploadHint()
        Spacer(modifier = Modifier.height(20.dp))
        // ImagePickersArea gets only onAction, so picked images reach the state through actions,
        // not through this view.
        ImagePickersArea(onAction = onAction)
        Spacer(modifier = Modifier.height(20.dp))
        HorizontalDivider(color = ThemeTokens.color.color5)
        Spacer(modifier = Modifier.height(20.dp))
        ReportHint()
        Spacer(modifier = Modifier.height(20.dp))

        // onFailCall does nothing. A host failure only triggers the single reload described at
        // reloadTokenView, and a received token enables submit on the next recomposition.
        TokenView(
            modifier = Modifier.fillMaxWidth(),
            reloadWebView = if (reloadTokenView) 1 else 0,
            onReceiveToken = { t, type ->
                token.value = t
                tokenType.value = type
            },
            onFailCall = { },
            onHostFail = { reloadTokenView = true }
        )
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
            // The button stays disabled until isCanSubmit() passes and a token has arrived. It is
            // capped at 372dp and centred by the Box, so on narrow screens it fills the width. The
            // click sends whatever token and type the holders contain at that moment.
            NormalButton(
                modifier = Modifier.widthIn(max = 372.dp),
                enabled = state.isCanSubmit() && token.value.isNotEmpty(),
                text = stringResource(R.string.submit_btn),
                onClick = {
                    onAction(
                        ServiceReportAction.ReportClick(
                            tokenType = tokenType.value,
                            token = token.value
                        )
                    )
                }
            )
        }
        Spacer(modifier = Modifier.height(20.dp))
        // The 40dp spacer at the end leaves room below the terms text at the bottom of the scroll.
        TermsHint(TextAlign.Center)
        Spacer(modifier = Modifier.height(40.dp))
    }
}
