/*
 * Builds a portrait header whose big title is empty and whose navigation bar is a column: a
 * fixed-height row with a centered logo and an optional back button at its start, then a centered,
 * width-capped area holding the caller's pinTopView. Both the back button and a tap on the logo
 * call onBack.
 */
package com.pribenia.sdk.ui.composeable.portrait

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.pribenia.sdk.R

class PortraitDepositHeader(
    private val height: Dp = 50.dp,
    private val showBack: Boolean = false,
    private val pinTopView: @Composable () -> Unit = {},
    private val onBack: () -> Unit = {},
) : HeaderContentProvider {

    // Renders nothing, so this header shows only the navigation bar.
    @Composable
    override fun BigTitle() {
    }

    @Composable
    override fun NavigateBar(isFirst: Boolean) {
        Column(
            modifier = Modifier.fillMaxWidth(),
        ) {
            // With the default 50.dp height, the 180x50.dp logo fills the row vertically.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(height)
                    .background(Color.Transparent),
            ) {
                if (showBack) {
                    BackImage(
                        modifier = Modifier.align(Alignment.CenterStart),
                        onBack = onBack
                    )
                }
                AsyncImage(
                    model = R.drawable.ic_logo, contentDescription = null, modifier = Modifier
                        .size(180.dp, 50.dp)
                        .align(Alignment.Center)
                        .clickable {
                            // This runs even when showBack is false, so the logo still works as a
                            // back control.
                            onBack()
                        }
                )
            }

            // The 500.dp cap includes the 20.dp side padding, so pinTopView gets at most 460.dp of
            // width, centered on wider screens.
            Column(
                modifier = Modifier
                    .widthIn(max = 500.dp)
                    .padding(horizontal = 20.dp)
                    .padding(top = 12.dp)
                    .align(alignment = Alignment.CenterHorizontally)
            ) {
                pinTopView()
            }
        }
    }
}
