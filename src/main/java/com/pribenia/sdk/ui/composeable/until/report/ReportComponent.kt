/*
 * Composable building blocks for a service report form: text fields, an issue-type selector, three
 * image attachment slots and static hint texts. Each input reads its current value from a
 * ServiceReportViewState and reports edits by sending ServiceReportAction values through onAction,
 * so the caller's state holder owns the form data. The only local state is each image slot's
 * displayed file name and error text. An image slot reads the chosen file, rejects it if larger
 * than MAX_ATTACHMENT_BYTES, and otherwise sends its Base64 content and extension to the state
 * holder, keyed by slot index.
 */
package com.pribenia.sdk.ui.composeable.until.report

import android.util.Base64
import android.webkit.MimeTypeMap
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.pribenia.sdk.R
import com.pribenia.sdk.presentation.util.report.ServiceReportAction
import com.pribenia.sdk.presentation.util.report.ServiceReportViewState
import com.pribenia.sdk.ui.composeable.until.isPortrait
import com.pribenia.sdk.ui.composeable.until.component.BigCommonInputField
import com.pribenia.sdk.ui.composeable.until.component.BodyMediumText
import com.pribenia.sdk.ui.composeable.until.component.CommonInputField
import com.pribenia.sdk.ui.composeable.until.component.DisplayText
import com.pribenia.sdk.ui.composeable.until.component.ErrorHintText
import com.pribenia.sdk.ui.composeable.until.component.InputAccountEditText
import com.pribenia.sdk.ui.composeable.until.component.NormalButton
import com.pribenia.sdk.ui.composeable.until.component.SelectorButton
import com.pribenia.sdk.ui.tokens.ThemeTokens

/**
 * The error shows whenever the description is blank, whitespace included, so an untouched form
 * starts in the error state. The change lambda is remembered with onAction as key, so it keeps the
 * same identity across recompositions until onAction changes. Each edit sends an Update that
 * carries only the description argument.
 */
@Composable
fun DescriptionInput(state: ServiceReportViewState, onAction: (ServiceReportAction) -> Unit) {
    BigCommonInputField(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        text = state.description,
        onTextChange = remember(onAction) { { v: String -> onAction(ServiceReportAction.Update(description = v)) } },
        placeholderText = stringResource(R.string.contact_content),
        isError = state.description.isBlank(),
        errorText = stringResource(R.string.contact_content_01_text),
        contentAlignment = Alignment.TopStart,
        shape = RoundedCornerShape(20.dp),
        textLengthLimit = 600,
        singleLine = false,
        verticalPadding = 12.dp
    )
    Spacer(Modifier.height(8.dp))
}

/**
 * Validity comes from state.isEmailValid(), so the rule for a valid email lives in the view state,
 * not here.
 */
@Composable
fun EmailInput(state: ServiceReportViewState, onAction: (ServiceReportAction) -> Unit) {
    InputAccountEditText(
        placeholderText = stringResource(R.string.contact_email),
        account = state.email,
        isAccountValid = state.isEmailValid(),
        onAccountChange = remember(onAction) { { v: String -> onAction(ServiceReportAction.Update(email = v)) } }
    )

}

/**
 * Always lays out three slots with indices 0, 1 and 2. In portrait they stack at full width.
 * Otherwise slots 0 and 1 share the first row at equal weight, and slot 2 sits alone in the second
 * row.
 */
@Composable
fun ImagePickersArea(onAction: (ServiceReportAction) -> Unit) {
    Column(Modifier.fillMaxWidth()) {
        if (isPortrait()) {
            repeat(3) { i -> SingleImagePickerRow(Modifier.fillMaxWidth(), i, onAction) }
        } else {
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top
            ) {
                SingleImagePickerRow(Modifier.weight(1f), 0, onAction)
                SingleImagePickerRow(Modifier.weight(1f), 1, onAction)
            }
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top
            ) {
                SingleImagePickerRow(Modifier.weight(1f), 2, onAction)
                // The weighted Spacer takes the empty half, so slot 2 keeps half the width and
                // lines up under slot 0 instead of stretching across the row.
                Spacer(Modifier.weight(1f))
            }
        }
    }
    Spacer(Modifier.height(12.dp))
}

@Composable
fun UploadHint() {
    DisplayText(
        Modifier.fillMaxWidth(),
        color = ThemeTokens.color.color5,
        textAlign = TextAlign.Center,
        text = stringResource(R.string.file_select_04_text)
    )
}

@Composable
fun IssueTypeSelector(
    modifier: Modifier,
    state: ServiceReportViewState,
    onAction: (ServiceReportAction) -> Unit
) {
    // An issue type whose id is below 1 counts as not chosen. For example, id 0 shows the error
    // hint, while id 1 or higher clears it.
    val showError = state.selectedIssueType.id < 1
    Column(modifier) {
        SelectorButton(
            text = stringResource(state.selectedIssueType.titleRes),
            isError = showError,
            onClick = remember(onAction) { { onAction(ServiceReportAction.Update(isIssueTypeDialogOpen = true)) } }
        )
        // The error branch adds a 4dp spacer after the hint, and the other branch adds a 20dp
        // spacer. SingleImagePickerRow uses the same pattern.
        if (showError) {
            ErrorHintText(text = stringResource(R.string.contact_type_01))
            Spacer(Modifier.height(4.dp))
        } else {
            Spacer(Modifier.height(20.dp))
        }
    }
}

/**
 * The uid field never shows an error, and autocorrect is off. The server and name fields below
 * turn autocorrect on.
 */
@Composable
fun UidInput(modifier: Modifier, state: ServiceReportViewState, onAction: (ServiceReportAction) -> Unit) {
    CommonInputField(
        modifier = modifier,
        text = state.uid,
        onTextChange = remember(onAction) { { v: String -> onAction(ServiceReportAction.Update(uid = v)) } },
        placeholderText = stringResource(R.string.contact_uid),
        errorText = "",
        isError = false,
        keyboardOptions = KeyboardOptions(autoCorrect = false, keyboardType = KeyboardType.Text)
    )
}

@Composable
fun ServerInput(modifier: Modifier, state: ServiceReportViewState, onAction: (ServiceReportAction) -> Unit) {
    CommonInputField(
        modifier = modifier,
        text = state.server,
        onTextChange = remember(onAction) { { v: String -> onAction(ServiceReportAction.Update(server = v)) } },
        placeholderText = stringResource(R.string.contact_server),
        errorText = "",
        isError = false,
        keyboardOptions = KeyboardOptions(autoCorrect = true, keyboardType = KeyboardType.Text)
    )
}

@Composable
fun GameNameInput(modifier: Modifier, state: ServiceReportViewState, onAction: (ServiceReportAction) -> Unit) {
    CommonInputField(
        modifier = modifier,
        text = state.name,
        onTextChange = remember(onAction) { { v: String -> onAction(ServiceReportAction.Update(name = v)) } },
        placeholderText = stringResource(R.string.contact_name),
        errorText = "",
        isError = false,
        keyboardOptions = KeyboardOptions(
            autoCorrect = true, keyboardType = KeyboardType.Text
        )
    )
}

/**
 * Emits the three fields with no container of its own, so they are arranged by whatever layout
 * scope the caller provides.
 */
@Composable
fun PortraitUidServerNameSection(state: ServiceReportViewState, onAction: (ServiceReportAction) -> Unit) {
    UidInput(Modifier, state, onAction)
    ServerInput(Modifier, state, onAction)
    GameNameInput(Modifier, state, onAction)
}

/**
 * selectedName and errorText are held with remember, not in the view state. They are lost when
 * this composable leaves the composition, while the attachment in the state holder for this index
 * stays.
 */
@Composable
fun SingleImagePickerRow(
    modifier: Modifier,
    index: Int,
    onAction: (ServiceReportAction) -> Unit
) {
    val context = LocalContext.current
    var selectedName by remember { mutableStateOf("") }
    var errorText by remember { mutableStateOf("") }

    // A null uri means the picker returned nothing. The slot then keeps its earlier name, error
    // and attachment unchanged.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri == null) return@rememberLauncherForActivityResult
        // The whole file is read into memory before the size check. If the stream cannot be
        // opened, the callback returns without any message.
        val bytes = context.contentResolver.openInputStream(uri)?.use { it.readBytes() } ?: return@rememberLauncherForActivityResult
        // For an oversized file, the slot shows the error, sends RemoveAttachment for this index
        // and clears the name. An image accepted earlier in the slot is therefore dropped, not
        // kept.
        if (bytes.size > MAX_ATTACHMENT_BYTES) {
            errorText = context.getString(R.string.file_select_02)
            onAction(ServiceReportAction.RemoveAttachment(index))
            selectedName = ""
            return@rememberLauncherForActivityResult
        }
        errorText = ""
        // The extension comes from the MIME type through MimeTypeMap. If there is no type or no
        // mapping, it falls back to the text after the last dot of the uri's last path segment, or
        // to "".
        val mime = context.contentResolver.getType(uri)
        val ext = mime?.let { MimeTypeMap.getSingleton().getExtensionFromMimeType(it) }
            ?: (uri.lastPathSegment?.substringAfterLast('.', "") ?: "")
        // Adds a leading dot unless the extension is empty or already starts with one. For
        // example, "png" becomes ".png", ".jpg" stays ".jpg", and "" stays "".
        val normalized = buildString {
            if (ext.isNotEmpty() && !ext.startsWith('.')) append('.')
            append(ext)
        }
        selectedName = uri.lastPathSegment ?: ""
        // NO_WRAP gives a single Base64 line with no line breaks. At the 2 MiB limit, 2,097,152
        // bytes encode to 4 × ceil(2,097,152 / 3) = 2,796,204 characters.
        val base64 = Base64.encodeToString(bytes, Base64.NO_WRAP)
        onAction(ServiceReportAction.ImagePicked(index, base64, normalized))
    }

    Column(modifier) {
        Row(
            Modifier
                .fillMaxWidth()
                .height(40.dp)
                .border(1.dp, ThemeTokens.color.color5, RoundedCornerShape(100))
                .clip(RoundedCornerShape(100)),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            BodyMediumText(
                Modifier
                    .weight(1f)
                    .padding(start = 16.dp),
                text = if (selectedName.isBlank()) stringResource(R.string.file_select_01) else selectedName,
                color = if (selectedName.isBlank()) ThemeTokens.color.color5 else ThemeTokens.color.color3
            )
            NormalButton(
                modifier = Modifier.widthIn(min = 80.dp),
                textModifier = Modifier,
                text = stringResource(R.string.file_select_btn),
                horizontalPadding = 0.dp,
                verticalPadding = 0.dp,
                onClick = { picker.launch("image/*") }
            )
        }
        if (errorText.isNotBlank()) {
            ErrorHintText(text = errorText)
            Spacer(Modifier.height(4.dp))
        } else {
            Spacer(Modifier.height(20.dp))
        }
    }
}

/**
 * The alignment defaults to Start. Callers such as a centered layout can pass a different value.
 */
@Composable
fun TermsHint(textAlign: TextAlign = TextAlign.Start) {
    DisplayText(
        Modifier.fillMaxWidth(),
        color = ThemeTokens.color.color3,
        textAlign = textAlign,
        text = stringResource(R.string.business_agree_01_text)
    )
}

/**
 * The three notice texts are emitted without a container, so they stack in the caller's layout
 * scope.
 */
@Composable
fun ReportHint() {
    DisplayText(
        Modifier.fillMaxWidth(),
        color = ThemeTokens.color.color3,
        text = stringResource(R.string.business_notice_01_text)
    )
    DisplayText(
        Modifier.fillMaxWidth(),
        color = ThemeTokens.color.color3,
        text = stringResource(R.string.business_notice_02_text)
    )
    DisplayText(
        Modifier.fillMaxWidth(),
        color = ThemeTokens.color.color3,
        text = stringResource(R.string.business_notice_03_text)
    )
}

/**
 * 2 × 1024 × 1024 = 2,097,152 bytes. It is compared against the raw file size, before Base64
 * encoding.
 */
private const val MAX_ATTACHMENT_BYTES = 2 * 1024 * 1024
