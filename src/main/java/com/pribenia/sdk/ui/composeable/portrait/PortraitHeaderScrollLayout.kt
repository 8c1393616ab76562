/*
 * Lays out a portrait screen with a navigation bar fixed above a lazy list that holds a big title,
 * a spacer and the caller's body. The list's scroll state feeds the bar, so NavigateBar learns
 * whether the big title item is still at the top. BackImage supplies a tappable back icon with no
 * press indication.
 */
package com.pribenia.sdk.ui.composeable.portrait

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.displayCutout
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.pribenia.sdk.R

@Composable
internal fun BackImage(modifier: Modifier = Modifier, onBack: () -> Unit) {
    // Remembered so the same interaction source survives recomposition; the clickable below gets a
    // null indication, so a tap shows no ripple.
    val interactionSource = remember { MutableInteractionSource() }

    Image(
        painter = painterResource(id = R.drawable.btn_back_p),
        contentDescription = null,
        modifier = modifier
            .padding(horizontal = 12.dp, vertical = 6.dp)
            .clickable(interactionSource, null, onClick = { onBack() })
    )
}

@Composable
fun PortraitHeaderScrollLayout(
    headerContent: HeaderContentProvider,
    paddingBigHead: Dp = 32.dp,
    bodyContent: @Composable () -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(color = MaterialTheme.colorScheme.background)
            .windowInsetsPadding(WindowInsets.displayCutout),
        contentAlignment = Alignment.TopStart
    ) {
        val scrollState = rememberLazyListState()
        // derivedStateOf makes readers recompose only when the index changes, not on every pixel
        // of scroll offset.
        val firstVisibleIndex by remember {
            derivedStateOf { scrollState.firstVisibleItemIndex }
        }
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Passes true while the BigTitle item (index 0) is the first visible item, and false
            // once it has scrolled fully out of view.
            headerContent.NavigateBar(firstVisibleIndex == 0)
            // Caps the list at 500dp wide, centred by the Column, with 20dp inset on each side.
            LazyColumn(
                modifier = Modifier
                    .widthIn(max = 500.dp)
                    .padding(horizontal = 20.dp),
                state = scrollState
            ) {
                // BigTitle must stay the first item, or the index check passed to NavigateBar no
                // longer tracks the title.
                item {
                    headerContent.BigTitle()
                }
                item {
                    Spacer(Modifier.height(paddingBigHead))
                }
                // The whole body is one lazy item, so it is composed as a single unit rather than
                // item by item.
                item {
                    bodyContent()
                }
            }
        }

    }
}
