/*
 * Builds a portrait result screen as a single lazy-list item: an optional icon, a message and up
 * to two buttons, stacked in a centered column with fixed gaps between them. The class implements
 * (LazyListScope) -> Unit, so an instance can be passed directly as LazyColumn content, and invoke
 * runs when the list builds its items. The message is turned into text through the stored Context
 * when it is composed.
 */
package com.pribenia.sdk.ui.composeable.until.result

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.pribenia.sdk.presentation.util.StringValue
import com.pribenia.sdk.ui.theme.Dimen

/**
 * A null button is left out of the bottom row, and a null icon is skipped the same way as the -1
 * value checked below.
 */
internal class PortraitNormalResultViewContent(
    private val icon: Int?,
    private val message: StringValue,
    private val context: Context,
    private val buttonNeg: Button?,
    private val buttonPos: Button?
) : (LazyListScope) -> Unit {

    override fun invoke(lazyListScope: LazyListScope) {
        // Everything goes into one item, so the whole block scrolls as a single unit.
        lazyListScope.item {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Spacer(Modifier.height(48.dp))
                // An icon id of -1 means no icon is shown
                icon?.takeIf { it != -1 }?.let {
                    Image(
                        painter = painterResource(it),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(1.5.dp)
                            .width(67.dp)
                            .height(57.dp)
                    )
                }
                // This gap is kept even when no icon is drawn, so the message then starts 78dp
                // below the top (48 + 30).
                Spacer(modifier = Modifier.height(30.dp))
                // The message is held to Dimen.normalButtonWidth rather than the column's full
                // width, with its lines aligned to the start.
                Text(
                    text = message.asString(context),
                    modifier = Modifier.width(Dimen.normalButtonWidth),
                    textAlign = TextAlign.Start,
                    style = MaterialTheme.typography.bodyMedium
                )
                Spacer(modifier = Modifier.height(32.dp))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // Both buttons use weight 1f, so they split the row's width minus the 24dp
                    // gap, and buttonPos alone takes the whole row.
                    buttonNeg?.let { button ->
                        ButtonView(
                            modifier = Modifier.weight(1f),
                            button = button
                        )
                        // The gap belongs to the negative button, so it is drawn only when
                        // buttonNeg exists, and with buttonNeg alone it still takes 24dp at the
                        // row's end.
                        Spacer(modifier = Modifier.width(24.dp))
                    }
                    buttonPos?.let { button ->
                        ButtonView(
                            modifier = Modifier.weight(1f),
                            button = button
                        )
                    }
                }
                // Bottom spacing is added even when both buttons are null.
                Spacer(modifier = Modifier.height(30.dp))
            }
        }
    }
}
