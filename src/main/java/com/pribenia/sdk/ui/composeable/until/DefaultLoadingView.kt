package com.pribenia.sdk.ui.composeable.until

import androidx.compose.runtime.Composable

// Loading view with its default modifier and color.
internal val DefaultLoadingView: @Composable () -> Unit = {
      LoadingView()
    }
