/*
 * Builds a jigsaw-piece outline that Compose can use to clip or draw content. Its size comes from
 * the two Dp constructor values, converted with the given density. The path runs clockwise around
 * a body that is edgeX wide, with oval arcs on the top, right and left edges.
 */
package com.pribenia.sdk.ui.composeable.until.verify

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

class PuzzlePieceShape(
    private val size: Dp = 50.dp,
    private val circleRadius: Dp = 20.dp
): Shape {
    override fun createOutline(
        size: Size,
        layoutDirection: LayoutDirection,
        density: Density
    ): Outline {
        return Outline.Generic(
            Path().apply {
                // Sized from the shape's own Dp values, not from the layout size
                val sizePx = with(density) { this@PuzzlePieceShape.size.toPx() }
                val circleRadiusPx = with(density) { circleRadius.toPx() }
                // With the default values at density 1, sizePx is 50 and circleRadiusPx is 20.
                // That gives circleHalf 10, edgeX 40, middle 20, and a top tab spanning x 10 to
                // 30.
                val circleHalf = circleRadiusPx / 2
                val edgeX = sizePx - circleHalf
                val middle = edgeX / 2
                val circleMiddleX = middle - circleHalf
                val circleEndX = middle + circleHalf
                moveTo(0f, circleHalf)
                lineTo(circleMiddleX, circleHalf)
                // The oval is circleRadiusPx wide and circleHalf tall, sitting above the body.
                // Because forceMoveTo is false, a straight segment joins the pen to the arc's
                // start.
                arcTo(
                    rect = Rect(
                        left = circleMiddleX,
                        top = 0f,
                        right = circleEndX,
                        bottom = circleHalf
                    ),
                    startAngleDegrees = 120f,
                    sweepAngleDegrees = 300f,
                    forceMoveTo = false
                )
                lineTo(edgeX, circleHalf)
                // The circleHalf terms cancel, so y is (sizePx - circleRadiusPx) / 2, which is 15
                // by default.
                lineTo(
                    edgeX,
                    (sizePx - circleRadiusPx) / 2 - circleHalf + circleHalf
                )
                // This oval lies past edgeX, at x 40 to 50 and y 20 to 40 by default.
                arcTo(
                    rect = Rect(
                        left = edgeX,
                        top = circleEndX - circleHalf,
                        right = sizePx,
                        bottom = circleEndX + circleHalf
                    ),
                    startAngleDegrees = 210f,
                    sweepAngleDegrees = 300f,
                    forceMoveTo = false
                )
                lineTo(edgeX, sizePx)
                lineTo(0f, sizePx)
                lineTo(0f, circleEndX + circleHalf)
                // This oval lies inside the body, at x 0 to 10. The negative sweep draws it
                // counter-clockwise.
                arcTo(
                    rect = Rect(
                        left = 0f,
                        top = circleEndX - circleHalf,
                        right = circleHalf,
                        bottom = circleEndX + circleHalf
                    ),
                    startAngleDegrees = 150f,
                    sweepAngleDegrees = -300f,
                    forceMoveTo = false
                )
                // The path returns to the start point (0, circleHalf).
                lineTo(0f, circleHalf)
            }
        )
    }
}
