package com.pribenia.sdk.ui.composeable.until

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

// Full-screen loading overlay; the empty click handler keeps touches from reaching the content below.
internal val LoadingOverlay: @Composable AnimatedVisibilityScope.() -> Unit = {
      LoadingView(
          modifier =
              Modifier.fillMaxSize()
                  .clickable(onClick = {})
                  .background(
                      color = Color(0xFF372B4B).copy(alpha = 0.8f),
                  ),
          color = MaterialTheme.colorScheme.primary,
      )
    }
