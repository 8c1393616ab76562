/*
 * Generic result screen. The view model's state type is left open with a star projection, so one
 * composable can draw the result of any flow.
 */
package com.pribenia.sdk.ui.composeable.login.result

import androidx.compose.runtime.Composable
import com.pribenia.sdk.presentation.util.result.ResultViewModel
import com.pribenia.sdk.ui.composeable.until.result.ResultView

/**
 * Draws the result view model's state; nothing until initState has set one.
 */
@Composable
fun ResultScreen(viewModel: ResultViewModel<*>) {
    viewModel.state?.let { ResultView(it.resultViewState) }
}
