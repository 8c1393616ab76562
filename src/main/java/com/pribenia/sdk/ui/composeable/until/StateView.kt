/*
 * Shows the loading overlay only while the given state is Loading; because the overlay is composed
 * with visible fixed to true, it fades in on entry, and switching to Idle removes it from
 * composition rather than playing the fade-out.
 */
package com.pribenia.sdk.ui.composeable.until

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.pribenia.sdk.presentation.LoadingViewState

/**
 * While the state is Loading, shows the full-screen overlay that blocks touches; Idle leaves the
 * full-size box empty.
 */
@Composable
fun StateView(state: LoadingViewState){
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        when(state){
            is LoadingViewState.Loading ->{
                AnimatedVisibility(
                    visible = true,
                    enter = fadeIn(),
                    exit = fadeOut(),
                    content = LoadingOverlay
                )
            }
            LoadingViewState.Idle ->{

            }
        }
    }
}
