/*
 * Draws a transparent header row of configurable height with a centered text title and, when
 * showBack is true, a tappable back image at the start edge that calls onBack. The title is a
 * StringValue resolved against the current Context on each composition, so the text can come from
 * resources. BigTitle draws nothing, so NavigateBar holds all the visible content.
 */
package com.pribenia.sdk.ui.composeable.portrait

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.pribenia.sdk.R
import com.pribenia.sdk.presentation.util.StringValue
import com.pribenia.sdk.ui.composeable.until.component.LabelMediumText

class OnlyTextNavigateBarHeader(
    private val height: Dp = 50.dp,
    private val title: StringValue,
    private val showBack: Boolean = false,
    private val onBack: () -> Unit = {},
) : HeaderContentProvider {

    @Composable
    override fun BigTitle() {
    }

    @Composable
    override fun NavigateBar(isFirst: Boolean) {
        // Read during composition because asString needs a Context and composition locals can only
        // be read inside a composable.
        val context = LocalContext.current
        Box(
            modifier = Modifier.fillMaxWidth().height(height).background(Color.Transparent),
            contentAlignment = Alignment.TopStart
        ) {
            // Drawn first, so the back image sits on top of the title wherever a long title
            // reaches the start edge.
            LabelMediumText(
                Modifier.align(Alignment.Center),
                title.asString(context)
            )
            if (showBack) {
                // Padding comes before clickable, so the image sits 12.dp in from the start edge
                // and the tap area covers only the image, not the padding around it.
                val modifier =
                    Modifier.align(Alignment.CenterStart).padding(horizontal = 12.dp,
                        vertical = 6.dp)
                        .clickable {
                            onBack()
                        }
                // With a null contentDescription, screen readers get no label for this back
                // button.
                Image(
                    painter = painterResource(R.drawable.btn_back_p),
                    contentDescription = null,
                    modifier = modifier
                )
            }
        }
    }
}
