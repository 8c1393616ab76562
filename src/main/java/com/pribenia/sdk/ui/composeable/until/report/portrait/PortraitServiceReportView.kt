/*
 * Builds the portrait service report form: a scrolling page under a text header with a back
 * action, holding the issue type, email, UID and server, description, image pickers and hints,
 * then a token widget and a submit button. Every section reads the same ServiceReportViewState and
 * sends input back through the one onAction callback, so the form data lives outside this screen.
 * Only the token pair from rememberTokenState and a reload flag are kept here. Submitting needs
 * both state.isCanSubmit() and a non-empty token, and that token rides inside ReportClick. While
 * state.isIssueTypeDialogOpen is true, a full-screen issue type picker is drawn over the form.
 */
package com.pribenia.sdk.ui.composeable.until.report.portrait

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.displayCutout
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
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
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.pribenia.sdk.R
import com.pribenia.sdk.data.model.vo.report.IssueType
import com.pribenia.sdk.presentation.util.StringValue
import com.pribenia.sdk.presentation.util.report.ServiceReportAction
import com.pribenia.sdk.presentation.util.report.ServiceReportViewState
import com.pribenia.sdk.ui.composeable.login.until.rememberTokenState
import com.pribenia.sdk.ui.composeable.portrait.PortraitHeaderScrollLayout
import com.pribenia.sdk.ui.composeable.portrait.TextHeader
import com.pribenia.sdk.ui.composeable.until.component.LabelMediumText
import com.pribenia.sdk.ui.composeable.until.component.MegaSurface
import com.pribenia.sdk.ui.composeable.until.component.NormalButton
import com.pribenia.sdk.ui.composeable.until.component.tokenview.TokenView
import com.pribenia.sdk.ui.composeable.until.report.DescriptionInput
import com.pribenia.sdk.ui.composeable.until.report.EmailInput
import com.pribenia.sdk.ui.composeable.until.report.ImagePickersArea
import com.pribenia.sdk.ui.composeable.until.report.IssueTypeSelector
import com.pribenia.sdk.ui.composeable.until.report.PortraitUidServerNameSection
import com.pribenia.sdk.ui.composeable.until.report.ReportHint
import com.pribenia.sdk.ui.composeable.until.report.TermsHint
import com.pribenia.sdk.ui.composeable.until.report.UploadHint
import com.pribenia.sdk.ui.tokens.ThemeTokens

@Composable
fun PortraitServiceReportView(
    state: ServiceReportViewState,
    onAction: (ServiceReportAction) -> Unit,
) {
    // Starts false and only onHostFail below sets it, to true; nothing here sets it back, so
    // TokenView's reload argument moves from 0 to 1 at most once.
    var reloadTokenView by remember { mutableStateOf(false) }
    // Both holders are read and written through .value, so a new token recomposes the submit
    // button's enabled check.
    val (token, tokenType) = rememberTokenState()
    MegaSurface {
        // A Box draws later children above earlier ones, so the issue type overlay declared after
        // the scroll layout covers it.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            PortraitHeaderScrollLayout(
                headerContent = TextHeader(
                    title = StringValue.StringResource(R.string.member_service_btn),
                    showBack = true,
                    onBack = { onAction(ServiceReportAction.BackAction) },
                )
            ) {
                // imePadding adds bottom padding equal to the keyboard insets, so the lower inputs
                // and the submit button can still be scrolled into view while typing.
                Column(
                    modifier = Modifier
                        .imePadding(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Each section gets the whole state and the shared callback rather than single
                    // fields, so a section's edits reach the screen only as actions that come back
                    // as a new state.
                    IssueTypeSelector(
                        modifier = Modifier.fillMaxWidth(),
                        state = state,
                        onAction = onAction,
                    )
                    EmailInput(
                        state = state,
                        onAction = onAction,
                    )
                    PortraitUidServerNameSection(
                        state = state,
                        onAction = onAction,
                    )
                    DescriptionInput(state = state, onAction = onAction)
                    Spacer(Modifier.height(20.dp))
                    HorizontalDivider(
                        color = ThemeTokens.color.color5
                    )
                    Spacer(Modifier.height(20.dp))
                    UploadHint()
                    Spacer(Modifier.height(20.dp))
                    ImagePickersArea(onAction = onAction)
                    Spacer(Modifier.height(20.dp))
                    HorizontalDivider(
                        color = ThemeTokens.color.color5,
                    )
                    Spacer(Modifier.height(20.dp))
                    ReportHint()
                    Spacer(Modifier.height(20.dp))
                    // onReceiveToken stores the token and its type together, so ReportClick never
                    // pairs a token with a stale type. onFailCall does nothing. onHostFail flips
                    // the flag, and the changed reloadWebView value is this widget's only reload
                    // signal from here.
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
                    // Both conditions must hold. For example, a valid form with an empty token
                    // leaves the button disabled. The click reads token and tokenType at click
                    // time, so it sends the most recent values TokenView delivered.
                    NormalButton(
                        text = stringResource(R.string.submit_btn),
                        enabled = state.isCanSubmit() && token.value.isNotEmpty(),
                        onClick = {
                            onAction(
                                ServiceReportAction.ReportClick(
                                    tokenType = tokenType.value,
                                    token = token.value
                                )
                            )
                        }
                    )
                    Spacer(Modifier.height(20.dp))
                    TermsHint()
                    Spacer(Modifier.height(40.dp))
                }
            }
            // The form stays composed beneath the overlay, so its inputs are kept while the picker
            // is open.
            if (state.isIssueTypeDialogOpen) {
                // The opaque color4 layer is painted first and color5 at 60% alpha on top of it,
                // so the form under the overlay is hidden rather than shown through. The
                // displayCutout padding keeps the buttons clear of the camera cutout.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(ThemeTokens.color.color4)
                        .background(color = ThemeTokens.color.color5.copy(alpha = 0.6f))
                        .windowInsetsPadding(WindowInsets.displayCutout),
                    contentAlignment = Alignment.Center
                ) {
                    // Horizontal padding insets the full-width buttons from the screen edges, and
                    // spacedBy places 12dp between consecutive buttons.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 20.dp),
                        horizontalAlignment = Alignment.Start,
                        verticalArrangement = Arrangement.spacedBy(12.dp),
                    ) {
                        // One button is drawn per IssueType.all entry. The border brush is a
                        // vertical gradient whose two stops share one colour, which paints a solid
                        // line. A click sends a single Update that both closes the dialog and sets
                        // the selection, and this code gives no other way to dismiss it.
                        IssueType.all.forEach { item ->
                            OutlinedButton(
                                shape = RoundedCornerShape(12.dp),
                                border = ButtonDefaults.outlinedButtonBorder.copy(
                                    brush = Brush.verticalGradient(
                                        listOf(
                                            ThemeTokens.color.color5,
                                            ThemeTokens.color.color5
                                        )
                                    )
                                ),
                                colors = ButtonDefaults.outlinedButtonColors(
                                    containerColor = ThemeTokens.color.color4,
                                    contentColor = ThemeTokens.color.color5,
                                ),
                                onClick = {
                                    onAction.invoke(
                                        ServiceReportAction.Update(
                                            isIssueTypeDialogOpen = false,
                                            selectedIssueType = item
                                        )
                                    )
                                },
                                modifier = Modifier.fillMaxWidth()
                            ) {
                                // The label is resolved from the item's titleRes, so the shown
                                // text follows the app's current locale.
                                LabelMediumText(
                                    modifier = Modifier.padding(vertical = 8.dp),
                                    text = stringResource(item.titleRes),
                                )
                            }
                        }
                    }
                }
            }
        }
    }

}

@Preview
@Composable
private fun PreviewPortraitServiceReportView() {
    // Renders with a default ServiceReportViewState and a no-op callback, so actions from the
    // preview go nowhere.
    PortraitServiceReportView(ServiceReportViewState(), {})
}
