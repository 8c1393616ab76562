package com.pribenia.sdk.ui.composeable.until

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

// Full-size surface in the theme background color showing the loading view.
internal val FullScreenLoadingView: @Composable () -> Unit = {
      Surface(
          modifier = Modifier.fillMaxSize(),
          color = MaterialTheme.colorScheme.background,
          content = DefaultLoadingView,
      )
    }
