/*
 * Holds a dp size as a shared constant, read as Dimen.normalButtonWidth.
 */
package com.pribenia.sdk.ui.theme

import androidx.compose.ui.unit.dp

object Dimen {
    val normalButtonWidth = 300.dp
}
