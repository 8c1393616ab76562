/*
 * Renders full-screen result screens from a ResultViewState. ResultView picks a branch by the
 * state's subtype, and the count-down-in-text branch keeps its own counter that a LaunchedEffect
 * lowers once per second until it runs the state's action at zero. Each result layout chooses
 * portrait or landscape through isPortrait(). The landscape layout builds the same LazyColumn
 * content as portrait but puts a LandingHeader item first. The content builders return
 * LazyListScope lambdas that the list later invokes, so the landscape builder reuses the portrait
 * one by calling it with its own scope.
 */
package com.pribenia.sdk.ui.composeable.until.result

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.pribenia.sdk.R
import com.pribenia.sdk.presentation.util.StringValue
import com.pribenia.sdk.presentation.util.result.ResultViewState
import com.pribenia.sdk.ui.composeable.until.isPortrait
import com.pribenia.sdk.ui.composeable.until.component.DisplayText
import com.pribenia.sdk.ui.composeable.until.component.HeaderType
import com.pribenia.sdk.ui.composeable.until.component.HoloButton
import com.pribenia.sdk.ui.composeable.until.component.LandingHeader
import com.pribenia.sdk.ui.composeable.until.component.NegativeNormalButton
import com.pribenia.sdk.ui.composeable.until.component.NormalButton
import com.pribenia.sdk.ui.theme.MegaSDKTheme
import com.pribenia.sdk.ui.tokens.ThemeTokens
import kotlinx.coroutines.delay

/**
 * Resolves the button text once with the current Context, so all three button composables receive
 * a plain String. It then dispatches on type, forwarding isEnable and wrapping onClick in a
 * lambda.
 */
@Composable
internal fun ButtonView(modifier: Modifier = Modifier, button: Button) {
    val context = LocalContext.current
    button.run {
        val buttonText = text.asString(context)
        when(type) {
            ButtonType.Normal -> NormalButton(  modifier,
                enabled = isEnable,
                text = buttonText) { onClick.invoke() }
            ButtonType.Holo -> HoloButton(modifier,
                buttonText,
                enabled = isEnable) { onClick.invoke() }
            ButtonType.Neg ->NegativeNormalButton(modifier,
                text = buttonText,
                enabled = isEnable) { onClick.invoke() }
        }
    }
}

/**
 * The layout is chosen again on every recomposition, so rotating the device swaps between the two
 * variants. No state is kept at this level.
 */
@Composable
internal fun CountDownInTextResultView(
    headerType: HeaderType,
    icon: Int?,
    message: StringValue,
    countDownText: StringValue,
    buttonHint: StringValue,
) {
    if (isPortrait()) {
        PortraitCountDownInTextResultView(headerType, icon,message, countDownText, buttonHint)
    } else {
        LandingCountDownInTextResultView(headerType, icon,message, countDownText, buttonHint)
    }
}

@Composable
private fun LandingCountDownInTextResultView(
    headerType: HeaderType,
    icon: Int?,
    message: StringValue,
    countDownText: StringValue,
    buttonHint: StringValue,
) {
    // The context is read here because the LazyListScope builders passed to LazyColumn are not
    // composable and cannot read LocalContext themselves.
    val context = LocalContext.current
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = ThemeTokens.color.color4,
        content = {
            LazyColumn(
                content = landingCountDownInTextContent(headerType, icon, message, context, countDownText, buttonHint)
            )
        }
    )
}

/**
 * Takes buttonPos before buttonNeg but hands them to landingNormalResultContent in the reverse
 * order, so the two arguments must not be swapped when editing either call.
 */
@Composable
private fun LandingNormalResultView(
    headerType: HeaderType,
    icon: Int?,
    message: StringValue,
    buttonPos: Button?,
    buttonNeg: Button? = null,
) {
    val context = LocalContext.current
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = ThemeTokens.color.color4,
        content = {
            LazyColumn(
                content = landingNormalResultContent(headerType, icon, message, context, buttonNeg, buttonPos)
            )
        }
    )
}

/**
 * The landscape result content: the header row, then the same body as in portrait.
 */
private fun landingCountDownInTextContent(headerType: HeaderType, icon: Int?, message: StringValue, context: Context,
    countDownText: StringValue, buttonHint: StringValue): LazyListScope.() -> Unit = {
    item { LandingHeader(headerType = headerType) }
    PortraitCountDownListContent(icon, message, context, countDownText, buttonHint)(this)
}

/**
 * Adds the header item, then invokes the portrait builder on the same scope. Its items therefore
 * follow the header in one list instead of forming a nested list. Note that buttonNeg comes before
 * buttonPos here.
 */
private fun landingNormalResultContent(headerType: HeaderType, icon: Int?, message: StringValue, context: Context,
    buttonNeg: Button?, buttonPos: Button?): LazyListScope.() -> Unit = {
    item { LandingHeader(headerType = headerType) }
    PortraitNormalResultViewContent(icon, message, context, buttonNeg, buttonPos)(this)
}

/**
 * buttonNeg defaults to null, so callers that need a single button pass only buttonPos. Both
 * layouts receive the same arguments.
 */
@Composable
internal fun NormalResultView(
    headerType: HeaderType,
    icon: Int?,
    message: StringValue,
    buttonPos: Button?,
    buttonNeg: Button? = null,
) {
    if (isPortrait()) {
        PortraitNormalResultView(headerType, icon, message, buttonPos, buttonNeg)
    } else {
        LandingNormalResultView(headerType, icon, message, buttonPos, buttonNeg)
    }
}

/**
 * headerType is not passed to the list content, so the portrait list has no header item.
 */
@Composable
private fun PortraitCountDownInTextResultView(
    headerType: HeaderType,
    icon: Int?,
    message: StringValue,
    countDownText: StringValue,
    buttonHint: StringValue,
) {
    val context = LocalContext.current
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = ThemeTokens.color.color4,
        content = {
            LazyColumn(
                content = PortraitCountDownListContent(icon, message, context, countDownText, buttonHint)
            )
        }
    )
}

/**
 * Like the count-down variant, headerType is not used here, and only the icon, message and buttons
 * reach the list.
 */
@Composable
private fun PortraitNormalResultView(
    headerType: HeaderType,
    icon: Int?,
    message: StringValue,
    buttonPos: Button?,
    buttonNeg: Button? = null,
) {
    val context = LocalContext.current
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = ThemeTokens.color.color4,
        content = {
            LazyColumn(
                content = PortraitNormalResultViewContent(icon, message, context, buttonNeg, buttonPos)
            )
        }
    )
}

/**
 * The "3" format argument matches what ResultView builds from a live counter, showing one frame of
 * the countdown text.
 */
@Preview
@Composable
fun PreviewCountDownInTextResultView() {
    MegaSDKTheme {
        PortraitCountDownInTextResultView(HeaderType.Empty, R.drawable.ic_background, StringValue.DynamicString("Success!"),
            StringValue.StringResource(R.string.check_payment_status, "3"), StringValue.DynamicString("countdown to cancel"))
    }
}

@Preview
@Composable
fun PreviewNormalResultView() {
    MegaSDKTheme {
        PortraitNormalResultView(HeaderType.Empty, R.drawable.ic_background, StringValue.DynamicString("uploading"),
            Button(
                StringValue.DynamicString("取消上传"), type = ButtonType.Neg, onClick = {}
            ),
            Button(
                StringValue.DynamicString("继续后台上传"), type = ButtonType.Normal, onClick = {}
            ))
    }
}

/**
 * Previews the counting-down state, so the circle with "60" is drawn instead of the refresh icon.
 */
@Preview
@Composable
fun PreviewRefreshButton() {
    MegaSDKTheme {
        RefreshButton(true, 60, 15.dp) { }
    }
}

@Preview
@Composable
fun PreviewResult() {
    MegaSDKTheme {
        ResultView(state = ResultViewState.CountDown(
            headerType = HeaderType.Empty,
            message = StringValue.DynamicString("message"),
            buttonPos = Button(StringValue.DynamicString("counting down"), type = ButtonType.Normal, onClick = {}),
            buttonNeg = null,
            bottomHint = StringValue.DynamicString("bottomHint"),
            countDown = 60,
        ))
    }
}


/**
 * The two buttons are derived before the when. Only OneMessage and TwoButton supply a positive
 * button, and only TwoButton supplies a negative one, so OneMessage always renders with buttonNeg
 * = null.
 */
@Composable
fun ResultView(state: ResultViewState) {
    val buttonPos = when {
        state is ResultViewState.OneMessage -> state.buttonPos
        state is ResultViewState.TwoButton -> state.buttonPos
        else -> null
    }
    val buttonNeg = if (state is ResultViewState.TwoButton) state.buttonNeg else null
    when (state) {
        is ResultViewState.CountDown -> {
            throw NotImplementedError()
        }

        is ResultViewState.CountDownInText -> {
            // remember has no key, so the counter is seeded from state.countDown only on first
            // composition. A later state with a different countDown arriving at the same position
            // keeps the old counter.
            var countDownValue by remember { mutableIntStateOf(state.countDown) }
            // Ticks once per second; fires the action when the counter reaches zero
            LaunchedEffect(countDownValue) {
                // Each decrement changes the effect key, which restarts the effect. For countDown
                // = 3 the values run 3→2→1→0 over about three seconds, and the action then fires
                // once, because the value stays 0 and the key no longer changes. A starting value
                // of 0 fires the action at once.
                if (countDownValue == 0) {
                    state.countDownAction.invoke()
                } else {
                    delay(1000)
                    countDownValue--
                }
            }
            // For a string resource, a new StringResource is built with the current counter as its
            // only format argument, replacing any arguments the state carried. For example,
            // check_payment_status is rendered with "2" on the second tick. A dynamic string is
            // shown unchanged, so it never shows the counter.
            val countDownText = if (state.countDownText is StringValue.StringResource) {
                StringValue.StringResource(state.countDownText.resId, countDownValue.toString())
            } else {
                state.countDownText
            }
            // bottomHint is passed through as the buttonHint parameter of the count-down layout.
            CountDownInTextResultView(state.headerType, state.iconRes, state.message, countDownText, state.bottomHint)
        }
        is ResultViewState.CountDownInTextWithButton -> {
        }
        is ResultViewState.OneMessage -> {
            // OneMessage and TwoButton share this rendering; they differ only in the buttons
            // computed above.
            NormalResultView(
                state.headerType,
                state.iconRes,
                state.message,
                buttonPos,
                buttonNeg
            )
        }
        is ResultViewState.TwoButton -> {
            NormalResultView(
                state.headerType,
                state.iconRes,
                state.message,
                buttonPos,
                buttonNeg
            )
        }
    }
}

/**
 * The default padding is evaluated at each call from the current orientation: 36.dp in portrait
 * and 11.dp in landscape. An explicit padding, as in the preview, overrides it.
 */
@Composable
fun RefreshButton(
    isCountingDown: Boolean,
    countDown: Int,
    padding: Dp = if (isPortrait()) 36.dp else 11.dp,
    onClick: () -> Unit
) {
    // The same size modifier is shared by the counter circle and the refresh image, so both occupy
    // an identical 36.dp or 22.dp square.
    val modifier = Modifier.size(if (isPortrait()) 36.dp else 22.dp)
    val iconId = R.drawable.ic_refresh

    Box(
        modifier = Modifier.padding(padding),
        contentAlignment = Alignment.TopStart,
    ) {
        // While counting down, the circle has no click handler, so onClick can only fire once
        // isCountingDown is false and the image is shown.
        if (isCountingDown) {
            Box(
                modifier = modifier
                    .clip(CircleShape)
                    .background(ThemeTokens.color.color4),
                contentAlignment = Alignment.Center,
            ) {
                // The counter is drawn as its raw integer with no formatting, so callers are
                // responsible for the value they pass.
                DisplayText(text = countDown.toString())
            }
        } else {
            // The clickable modifier is applied after the shared size, so the touch target matches
            // the icon square.
            Image(
                painter = painterResource(id = iconId),
                modifier = modifier.clickable { onClick() },
                contentDescription = "刷新CF",
            )
        }
    }
}
