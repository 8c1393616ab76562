/*
 * Shows a drag-to-fit puzzle check: a random picture with a tinted hole at a random spot, and a
 * piece cut from that same spot which the user drags over the hole. PuzzleVerifyView measures its
 * own width and hands it to PuzzlePiece, which derives the picture height, piece size and curve
 * radius from that width. PuzzlePiece keeps the drag position in pixel state and clamps it to the
 * picture on every drag event. On drag end it compares that position in dp with the hole and calls
 * the success or fail callback. The refresh button rebuilds the puzzle through a key and starts a
 * countdown whose state it receives back.
 */
package com.pribenia.sdk.ui.composeable.until.verify

import android.graphics.Bitmap
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.tooling.preview.PreviewScreenSizes
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.pribenia.sdk.R
import com.pribenia.sdk.ui.composeable.until.component.BodyMediumText
import com.pribenia.sdk.ui.composeable.until.component.LabelMediumText
import com.pribenia.sdk.ui.composeable.until.component.RefreshButton
import com.pribenia.sdk.ui.composeable.until.isPortrait
import kotlin.math.abs
import kotlin.math.max
import kotlin.random.Random
import kotlinx.coroutines.delay

/**
 * Draws one puzzle of the given width in dp and derives every size from it: 320 gives height 180,
 * blockSize 36 and curveRadius 14, while 452 gives 255, 50 and 19.
 */
@Composable
private fun PuzzlePiece(
    imageResArray: Array<Int> = arrayOf(
        R.drawable.mg_robot_1,
        R.drawable.mg_robot_2
    ),
    onVerificationSuccess: () -> Unit = {},
    onVerificationFail: () -> Unit = {},
    width: Int = if (isPortrait()) 320 else 452
) {
    // PuzzleVerifyView passes 0 before its first layout pass reports a size, so nothing is drawn
    // until a real width arrives and causes recomposition.
    if (width == 0) return
    val height = (width / 1.77).toInt()
    val blockSize = (width / 8.88).toInt()
    val curveRadius = (width / 22.85).toInt()
    val shape: PuzzlePieceShape = PuzzlePieceShape(blockSize.dp, curveRadius.dp)
    // Used only as the key below; incrementing it drops everything remembered inside that key, so
    // a new picture, hole, start spot and colors are chosen.
    var refreshVerifyView by remember { mutableIntStateOf(0) }
    var countDown by remember { mutableIntStateOf(0) }
    var isCountingDown by remember { mutableStateOf(false) }
    // This check also ensures that width - blockSize and height - blockSize are at least 1, which
    // the nextInt ranges for the start position need. Very small widths fail here: width 1 gives
    // height 0 and blockSize 0.
    if (width <= blockSize || height <= blockSize) {
        throw IllegalArgumentException("Block size must be smaller than width and height.")
    }
    // Restarts whenever isCountingDown changes. A true value publishes 9 down to 0 one second
    // apart, then clears the flag, which reruns the effect once more and exits at the guard.
    LaunchedEffect(isCountingDown) {
        if (!isCountingDown) return@LaunchedEffect

        for (i in 9 downTo 0) {
            countDown = i
            delay(1000)
        }

        isCountingDown = false
    }
    key(refreshVerifyView) {
        // Remembered so the picture stays fixed across recompositions of one puzzle; only a change
        // of the key picks another.
        val selectedImageRes = remember { imageResArray.random() }
        val originalBitmap = ImageBitmap.imageResource(id = selectedImageRes)
        // Scales to width by height pixels, reusing the dp numbers as pixel counts, so bitmap
        // coordinates equal dp coordinates once the density scale below is divided out.
        val resizedBitmap = Bitmap.createScaledBitmap(
            originalBitmap.asAndroidBitmap(), width, height, false
        )
        val resizedImageBitmap = resizedBitmap.asImageBitmap()
        val density = LocalDensity.current
        // Position of the target block in the image (dp)
        val targetX = remember {
            // max(1, ...) keeps the upper bound above 0; nextInt(0, 1) then yields 0.
            Random.nextInt(0, max(1, width - blockSize))
        }
        val targetY = remember {
            Random.nextInt(0, max(1, height - blockSize))
        }
        // Keep current drag position in pixels, starting at a random spot
        val currentOffsetXPixelsState = remember {
            mutableFloatStateOf(
                Random.nextInt(0, width - blockSize)
                    .toFloat() * density.density // Convert dp to pixels
            )
        }
        val currentOffsetYPixelsState = remember {
            mutableFloatStateOf(
                Random.nextInt(0, height - blockSize)
                    .toFloat() * density.density // Convert dp to pixels
            )
        }
        // Random gradient colors for the target hole, fixed per puzzle
        val gradientColors = remember {
            val cs = (0 until 3).map {
                Color(
                    Random.nextFloat(),
                    Random.nextFloat(),
                    Random.nextFloat(),
                    1f
                )
            }

            // If all three random colors came out equal the gradient would be flat, so black to
            // white is used instead.
            if (cs.distinct().size <= 1) {
                listOf(
                    Color.Black,
                    Color.White
                )
            } else {
                cs
            }
        }
        // 1) tính scale (ContentScale.Crop)
        val widthPx = with(density) { width.dp.toPx() }
        val heightPx = with(density) { height.dp.toPx() }

        val imageBmpWidth = resizedImageBitmap.width.toFloat()
        val imageBmpHeight = resizedImageBitmap.height.toFloat()
        // Because the bitmap was scaled to width by height pixels, both ratios equal the density,
        // e.g. 640 / 320 = 2 at density 2, so scaleValue is the density.
        val scaleValue = max(
            widthPx / imageBmpWidth,
            heightPx / imageBmpHeight
        )
        // 2) offset do crop (phần ảnh bị cắt khi vẽ)
        // displayed image size = bitmap_size * scale
        val displayedWidthPx = imageBmpWidth * scaleValue
        val displayedHeightPx = imageBmpHeight * scaleValue

        // Half the overflow on each side, as a centered crop would cut; in the density 2 example
        // (640 - 640) / 2 = 0.
        val offsetXPx = (displayedWidthPx - widthPx) / 2f
        val offsetYPx = (displayedHeightPx - heightPx) / 2f
        val blockSizePx = with(density) { blockSize.dp.toPx() }
        // draggedVerifyPiece (puzzle mảnh draggable)
        val draggedVerifyPiece = remember(resizedImageBitmap, targetX, targetY) {
            // 1) vị trí mảnh trong Box (px)
            val correctXPx = targetX * with(density) { 1.dp.toPx() } + offsetXPx
            // The hole position goes from dp to screen pixels here and back to bitmap pixels at
            // cropX and cropY: at density 2 a targetX of 100 becomes 200 px and then cropX 100,
            // the pixels under the hole.
            val correctYPx = targetY * with(density) { 1.dp.toPx() } + offsetYPx

            // 2) map sang bitmap pixel: chia cho scale
            val cropX = (correctXPx / scaleValue).toInt()
            val cropY = (correctYPx / scaleValue).toInt()

            // 3) crop size trong bitmap pixel (từ dp -> px -> scale)
            val blockSizeBmpPx = (with(density) { 1.dp.toPx() } * blockSize / scaleValue).toInt()

            // an toàn: clamp vào biên bitmap
            val safeLeft = cropX.coerceAtLeast(0)
            val safeTop = cropY.coerceAtLeast(0)
            // Caps the size so the rectangle stays inside the bitmap; since targets are drawn
            // below width - blockSize and the crop offsets are near 0, the cap normally leaves the
            // block size, e.g. 36 for width 320.
            val safeW = blockSizeBmpPx.coerceAtMost(resizedImageBitmap.width - cropX)
            val safeH = blockSizeBmpPx.coerceAtMost(resizedImageBitmap.height - cropY)

            // Cuts that region out as the piece image, later stretched over the piece box by
            // FillBounds.
            Bitmap.createBitmap(
                resizedImageBitmap.asAndroidBitmap(),
                safeLeft,
                safeTop,
                safeW,
                safeH
            ).asImageBitmap()
        }
        // Allowed distance in dp between the dropped piece and the target
        val tolerance = 4.5f
        // Sized in dp to the same width and height the bitmaps were built from, so dp offsets
        // inside line up with the crop. Children stack in order: picture, hole, then the piece on
        // top.
        Box(
            modifier = Modifier
                .width(width.dp)
                .height(height.dp)
                .clip(RoundedCornerShape(12.dp)),
            contentAlignment = Alignment.TopStart
        ) {
            // Stretches the resource over the box, as the resized bitmap does, so hole and piece
            // coordinates match what is shown.
            Image(
                painter = painterResource(id = selectedImageRes),
                contentDescription = null,
                modifier = Modifier.matchParentSize(),
                contentScale = ContentScale.FillBounds,
                alpha = 0.8f
            )
            // CÁI LỖ MỜ
            Box(
                modifier = Modifier
                    .offset(x = targetX.dp, y = targetY.dp)
                    .size(blockSize.dp)
                    .clip(shape = shape)
                    .background(
                        brush = Brush.linearGradient(
                            colors = gradientColors,
                            start = Offset(0f, 0f),
                            end = Offset(
                                blockSizePx,
                                blockSizePx
                            )
                        )
                    )
            )
            // The offset lambda reads the pixel state during layout, so dragging moves the piece
            // without recomposing it; the value goes through dp and back, rounding to whole
            // pixels.
            Box(
                modifier = Modifier
                    .offset {
                        with(density) {
                            IntOffset(
                                currentOffsetXPixelsState.floatValue.toDp().roundToPx(),
                                currentOffsetYPixelsState.floatValue.toDp().roundToPx()
                            )
                        }
                    }
                    .size(blockSize.dp)
                    .clip(shape = shape)
                    .border(
                        width = 1.5.dp,
                        color = Color.White,
                        shape = shape
                    )
                    .pointerInput(Unit) {
                        // With key Unit the handler is set up once per puzzle and reads the float
                        // states directly, so it always works from the latest position.
                        detectDragGestures(
                            onDrag = onDrag@{ change, dragAmount ->
                                change.consume()
                                // Adds the pixel delta to the current position; consuming the
                                // change keeps other handlers from acting on the same drag.
                                val newXPixels = currentOffsetXPixelsState.floatValue + dragAmount.x
                                val newYPixels = currentOffsetYPixelsState.floatValue + dragAmount.y

                                // Bounds keep the whole piece inside the picture: width 320,
                                // blockSize 36 at density 2 gives (320 - 36) * 2 = 568 px.
                                val maxWidth = with(density) { (width - blockSize).dp.toPx() }
                                val maxHeight = with(density) { (height - blockSize).dp.toPx() }

                                val clampedXPixels = newXPixels.coerceIn(
                                    0f,
                                    maxWidth
                                )
                                val clampedYPixels = newYPixels.coerceIn(
                                    0f,
                                    maxHeight
                                )

                                currentOffsetXPixelsState.floatValue = clampedXPixels
                                currentOffsetYPixelsState.floatValue = clampedYPixels
                            },
                            onDragEnd = {
                                val finalOffsetXDp = currentOffsetXPixelsState.floatValue.toDp()
                                val finalOffsetYDp = currentOffsetYPixelsState.floatValue.toDp()

                                val xMatch = abs((finalOffsetXDp - targetX.dp).value) <= tolerance
                                val yMatch = abs((finalOffsetYDp - targetY.dp).value) <= tolerance

                                if (xMatch && yMatch) {
                                    // Each axis is checked on its own, so a drop counts within a
                                    // square of 4.5 dp either way around the hole: targetX 100
                                    // accepts 95.5 to 104.5 dp.
                                    onVerificationSuccess.invoke()
                                } else {
                                    // A miss leaves the piece where it was dropped; it can be
                                    // dragged again, and each release reports again.
                                    onVerificationFail.invoke()
                                }
                            })
                    }) {
                // Fills the clipped, bordered box with the piece cut from the hole position.
                Image(
                    bitmap = draggedVerifyPiece,
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxSize(),
                    contentScale = ContentScale.FillBounds
                )
            }
        }
    }

    // Next actions frame
    AnimatedVisibility(
        visible = true,
    ) {
        Column {
            Spacer(modifier = Modifier.height(28.dp))
            // A click draws a new puzzle through the key and starts the countdown effect; the
            // button receives isCountingDown and countDown as they change.
            RefreshButton(
                isCountingDown = isCountingDown,
                countDown = countDown,
                onClick = {
                    refreshVerifyView++
                    isCountingDown = true
                }
            )
        }
    }
}

/**
 * Lays out the prompt and the puzzle by orientation and passes both callbacks straight to
 * PuzzlePiece.
 */
@Composable
fun PuzzleVerifyView(
    onVerificationSuccess: () -> Unit = {},
    onVerificationFail: () -> Unit = {}
) {
    // Starts at 0 dp, so the portrait puzzle skips its first composition until
    // onGloballyPositioned reports the real width.
    var containerWidthDp by remember { mutableStateOf(0.dp) }
    val density = LocalDensity.current
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .onGloballyPositioned { coordinates ->
                // Track the container width in dp
                containerWidthDp = with(density) { coordinates.size.width.toDp() }
            },
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Both orientations show the same string and differ only in text style and padding.
        if (isPortrait()) {
            LabelMediumText(
                text = stringResource(id = R.string.register_member_verify_puzzle_text),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 12.dp, bottom = 20.dp),
            )
        } else {
            BodyMediumText(
                text = stringResource(id = R.string.register_member_verify_puzzle_text),
                modifier = Modifier.padding(vertical = 12.dp),
            )
        }

        // In portrait the puzzle takes the measured column width: 360 dp gives a 360 by 203
        // picture. Landscape ignores the measurement and uses the default width, 452.
        if (isPortrait()) {
            // Pass the containerWidthDp to the PuzzlePiece
            PuzzlePiece(
                onVerificationSuccess = onVerificationSuccess,
                onVerificationFail = onVerificationFail,
                width = containerWidthDp.value.toInt()
            )
        } else {
            // Landscape indents the fixed-width puzzle by 22 dp inside a Row.
            Row(verticalAlignment = Alignment.CenterVertically) {
                Spacer(modifier = Modifier.width(22.dp))
                PuzzlePiece(
                    onVerificationSuccess = onVerificationSuccess,
                    onVerificationFail = onVerificationFail,
                )
            }
        }
    }
}

/**
 * Renders the view in light and dark themes across several screen sizes, with callbacks that do
 * nothing.
 */
@PreviewLightDark
@PreviewScreenSizes
@Composable
fun PuzzleVerifyViewPreview() {
    PuzzleVerifyView()
}
