/*
 * Draws a transparent header row of configurable height with the logo centered and, when showBack
 * is true, a back control at the start edge that receives onBack. Of its two HeaderContentProvider
 * members, only NavigateBar draws anything. All settings are fixed constructor values, so nothing
 * is shared or changed between compositions.
 */
package com.pribenia.sdk.ui.composeable.portrait

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.pribenia.sdk.R

/**
 * LogoNavigationHeader is a header component that displays a logo and a navigation bar.
 * It allows for customization of the height, back button visibility, and back click callback.
 */
class LogoNavigationHeader(
    private val height: Dp = 50.dp,
    private val showBack: Boolean = false,
    private val onBack: () -> Unit = {},
) : HeaderContentProvider {
    // Draws nothing, so this header's visible content comes entirely from NavigateBar.
    @Composable
    override fun BigTitle() {
    }

    @Composable
    override fun NavigateBar(isFirst: Boolean) {
        // The logo is 50.dp tall, so the default 50.dp height fits it exactly; with a smaller
        // height, Modifier.size is clamped to the Box's constraints.
        Box(
            modifier = Modifier.fillMaxWidth().height(height)
                .background(Color.Transparent), contentAlignment = Alignment.TopStart
        ) {
            if (showBack) {
                // This is placed before the logo, so the logo is drawn over it wherever the two
                // overlap.
                BackImage(Modifier.align(Alignment.CenterStart), onBack)
            }
            // Coil loads a local drawable here, and the same drawable serves as placeholder so
            // nothing blank shows before the load finishes; FillBounds stretches it to exactly 180
            // by 50 dp regardless of its aspect ratio.
            AsyncImage(
                ImageRequest.Builder(LocalContext.current).data(R.drawable.ic_logo).build(),
                modifier = Modifier.size(180.dp, 50.dp).align(Alignment.Center),
                placeholder = painterResource(R.drawable.ic_logo),
                contentDescription = null,
                contentScale = ContentScale.FillBounds,
            )
        }
    }
}
