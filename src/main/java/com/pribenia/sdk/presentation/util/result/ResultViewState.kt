/*
 * Describes what a result screen shows, as one of five closed variants that all carry a header
 * type and a message and differ in buttons, countdown and callback fields. Because the class is
 * sealed, a `when` over it can cover every variant without an else branch. It is marked
 * @Serializable for kotlinx.serialization. When omitted, the hint defaults to StringValue.Empty,
 * the icon to the ic_checked drawable and the countdown start to 30.
 */
package com.pribenia.sdk.presentation.util.result

import com.pribenia.sdk.R
import com.pribenia.sdk.presentation.util.StringValue
import com.pribenia.sdk.ui.composeable.until.component.HeaderType
import com.pribenia.sdk.ui.composeable.until.result.Button
import kotlinx.serialization.Serializable

@Serializable
sealed class ResultViewState {
    /**
     * Every variant must supply these two, so code can read them without checking which variant it
     * has.
     */
    abstract val headerType: HeaderType
    abstract val message: StringValue

    @Serializable
    data class TwoButton(
        override val headerType: HeaderType,
        override val message: StringValue,
        val buttonPos: Button,
        val buttonNeg: Button,
        val bottomHint: StringValue = StringValue.Empty,
        val iconRes: Int = R.drawable.ic_checked
    ) :
        ResultViewState()

    @Serializable
    data class OneMessage(
        override val headerType: HeaderType,
        override val message: StringValue,
        val buttonPos: Button,
        val bottomHint: StringValue = StringValue.Empty,
        val iconRes: Int = R.drawable.ic_checked
    ) :
        ResultViewState()

    /**
     * Like TwoButton, but the negative button is nullable, so a countdown screen can show only the
     * positive button.
     */
    @Serializable
    data class CountDown(
        override val headerType: HeaderType,
        override val message: StringValue,
        val buttonPos: Button,
        val buttonNeg: Button?,
        val countDown: Int = 30,
        val bottomHint: StringValue = StringValue.Empty,
        val iconRes: Int = R.drawable.ic_checked
    ) :
        ResultViewState()

    /**
     * Holds a positive button next to a caller-supplied countDownAction callback and the countdown
     * start value.
     */
    @Serializable
    data class CountDownInTextWithButton(
        override val headerType: HeaderType,
        override val message: StringValue,
        val buttonPos: Button,
        val countDownAction: () -> Unit,
        val countDown: Int = 30,
        val bottomHint: StringValue = StringValue.Empty,
        val iconRes: Int = R.drawable.ic_checked
    ) :
        ResultViewState()

    /**
     * Has no button fields: countDownText and countDownAction take their place.
     */
    @Serializable
    data class CountDownInText(
        override val headerType: HeaderType,
        override val message: StringValue,
        val countDownText: StringValue,
        val countDownAction: () -> Unit,
        val countDown: Int = 30,
        val bottomHint: StringValue = StringValue.Empty,
        val iconRes: Int = R.drawable.ic_checked
    ) :
        ResultViewState()


}
