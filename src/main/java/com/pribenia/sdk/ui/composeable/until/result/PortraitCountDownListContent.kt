/*
 * Builds one lazy-list item for a portrait countdown screen: a centered column with an optional
 * icon, then a start-aligned block holding the message, the countdown text and an optional hint.
 * Because the class is itself a function of LazyListScope, an instance can be passed wherever such
 * a block is expected. Every StringValue is resolved with the held Context when the item composes.
 */
package com.pribenia.sdk.ui.composeable.until.result

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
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
import com.pribenia.sdk.ui.composeable.until.component.DisplayText
import com.pribenia.sdk.ui.tokens.ThemeTokens

internal class PortraitCountDownListContent(
    private val icon: Int?,
    private val message: StringValue,
    private val context: Context,
    private val countDownText: StringValue,
    private val buttonHint: StringValue,
) : (LazyListScope) -> Unit {
    /**
     * Each call adds exactly one item to the receiving list, so invoking the same instance twice
     * shows the content twice.
     */
    override fun invoke(lazyListScope: LazyListScope) {
        lazyListScope.item {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The 48.dp top gap is drawn whether or not an icon follows.
                Spacer(modifier = Modifier.height(48.dp))
                // A null icon and -1 both mean no image is shown. The 20.dp spacer below still
                // renders, so the message starts 68.dp below the top when there is no icon.
                if (icon != null && icon != -1) {
                    Image(
                        painter = painterResource(id = icon),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(1.5.dp)
                            .width(67.dp)
                            .height(57.dp)
                    )
                }

                Spacer(modifier = Modifier.height(20.dp))

                // The outer column centers its children, so this inner column and fillMaxWidth
                // keep the texts flush to the start edge.
                Column(
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = message.asString(context),
                        modifier = Modifier.fillMaxWidth(),
                        style = MaterialTheme.typography.bodyMedium,
                        textAlign = TextAlign.Start,
                    )

                    Spacer(modifier = Modifier.height(20.dp))

                    Text(
                        text = countDownText.asString(context),
                        modifier = Modifier.fillMaxWidth(),
                        style = MaterialTheme.typography.bodyMedium,
                        textAlign = TextAlign.Start
                    )

                    Spacer(modifier = Modifier.height(20.dp))

                    // The hint is skipped only when it equals StringValue.Empty. The 20.dp spacer
                    // above it still renders in that case.
                    if (buttonHint != StringValue.Empty) {
                        DisplayText(
                            modifier = Modifier
                                .fillMaxWidth(),
                            text = buttonHint.asString(context),
                            color = ThemeTokens.color.color4,
                        )
                    }
                }
            }
        }
    }
}
