/*
 * Shows a drawable resource as a decorative image, sized by the caller's modifier.
 */
package com.pribenia.sdk.ui.composeable.member.until

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource

@Composable
fun MemberIcon(
    modifier: Modifier = Modifier,
    @DrawableRes iconRes: Int
) {
    // FillHeight scales the image to the box height and keeps its aspect ratio, so the width may
    // crop or leave gaps.
    Image(
        painter = painterResource(iconRes),
        contentDescription = null,
        modifier = modifier,
        contentScale = ContentScale.FillHeight
    )
}
