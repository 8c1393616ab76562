/*
 * Supplies the two header pieces of a HeaderContentProvider: a large styled title and a
 * fixed-height navigation bar. Both resolve the same StringValue title through the current Android
 * context, and the bar adds a back control, passed onBack, only when showBack is set.
 */
package com.pribenia.sdk.ui.composeable.portrait

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.pribenia.sdk.presentation.util.StringValue
import com.pribenia.sdk.ui.tokens.ThemeTokens

/**
 * height sizes only the NavigateBar box; title has no default, so every caller must pass it.
 */
class TextHeader(
    private val height: Dp = 50.dp,
    private val title: StringValue,
    private val showBack: Boolean = false,
    private val onBack: () -> Unit = {}
) : HeaderContentProvider {

    @Composable
    override fun BigTitle() {
        val context = LocalContext.current
        // The 18dp spacer is emitted before the text, so it sits above the title in the caller's
        // column.
        Spacer(modifier = Modifier.height(18.dp))
        Text(text = title.asString(context),
                modifier = Modifier.padding(horizontal = 8.dp),
                style = TextStyle(
                    color = ThemeTokens.color.color3,
                    fontSize = 24.sp,
                    fontWeight = FontWeight(900),
                    letterSpacing = 1.2.sp
                )
            )
    }

    @Composable
    override fun NavigateBar(isFirst: Boolean) {
        val context = LocalContext.current
        Box(modifier = Modifier
            .fillMaxWidth()
            .height(height)
            .background(color = Color.Transparent)){
            // When isFirst is true the bar shows no title text, leaving only the optional back
            // control.
            if (!isFirst){
                Text(text = title.asString(context), Modifier.align(Alignment.Center))
            }
            if (showBack){
                // Both children share one Box, so the start-aligned back control overlaps the
                // centered title instead of pushing it aside.
                BackImage(modifier = Modifier.align(Alignment.CenterStart), onBack = onBack)
            }
        }
    }


}
