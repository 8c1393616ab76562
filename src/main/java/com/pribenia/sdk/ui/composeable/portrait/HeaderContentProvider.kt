/*
 * Declares the title and navigation-bar composable slots that a portrait header supplies.
 */
package com.pribenia.sdk.ui.composeable.portrait

import androidx.compose.runtime.Composable

interface HeaderContentProvider {
    @Composable
    fun BigTitle()

    @Composable
    fun NavigateBar(isFirst:Boolean)
}
