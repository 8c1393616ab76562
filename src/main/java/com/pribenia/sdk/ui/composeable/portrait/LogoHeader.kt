/*
 * Supplies a header whose title is a fixed logo image and whose navigation bar is a transparent
 * strip that can hold a back control. The constructor values set the bar height, whether the back
 * control appears and the callback it is given. The title ignores all three values.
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
 * The height value applies only to NavigateBar, because BigTitle uses its own fixed 35dp.
 */
class LogoHeader(
    private val height: Dp = 50.dp,
    private val showBack:Boolean = false,
    private val onBack:()->Unit={}
): HeaderContentProvider {


    @Composable
    override fun BigTitle() {
        // The logo's own Center alignment overrides the box's TopStart. The same bundled drawable
        // serves as the placeholder, so the 215x35dp slot shows the logo while loading.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(35.dp)
                .background(Color.Transparent),
            contentAlignment = Alignment.TopStart
        ){
            //上方的logo的图片
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(R.drawable.ic_logo_landing)
                    .build(),
                contentDescription = null,
                modifier = Modifier
                    .size(215.dp, 35.dp)
                    .align(Alignment.Center),
                //占位图
                placeholder = painterResource(R.drawable.ic_logo_landing),
                //拉伸铺满
                contentScale = ContentScale.FillBounds
            )
        }
    }

    @Composable
    override fun NavigateBar(isFirst: Boolean) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(height)
                .background(Color.Transparent),
            contentAlignment = Alignment.TopStart
        ){
            // With showBack false, the bar is only transparent space of the given height.
            if(showBack){
                BackImage(onBack=onBack,modifier=Modifier.align(Alignment.CenterStart))
            }
        }
    }


}
