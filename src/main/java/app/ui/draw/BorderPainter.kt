/*
 * Draws overlays in Compose. drawBorder dims the whole canvas in an offscreen layer, composites
 * the shape at rect out of that dim fill and adds thirds grid lines inside the layer. It then
 * merges the layer and can stroke the rect and its corner brackets on top. drawImageCentered
 * scales a bitmap into a fixed box centred on its canvas.
 */
package app.ui.draw

import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

object BorderPainter {

    @Composable
    fun drawBorder(
        modifier: Modifier,
        showFill: Boolean,
        rect: Rect,
        shape: Shape,
        showGrid: Boolean,
        gridColor: Color,
        borderColor: Color,
        strokeWidth: Float,
        roundCorners: Boolean,
        cornerRadius: Float,
    ) {
        // The path is remembered once and reset before each use, so every draw reuses one Path
        // object.
        val path = remember { Path() }
        val density = LocalDensity.current
        val layoutDirection = LocalLayoutDirection.current
        // Only rect and shape are keys; the outline is built at the origin with rect's size and
        // moved into place by the translate below.
        val outline = remember(rect, shape) { shape.createOutline(rect.size, layoutDirection, density) }
        Canvas(modifier = modifier) {
            // strokeWidth is taken as dp, while rect and cornerRadius are used as pixels
            // unchanged.
            val strokeWidthPx = strokeWidth.dp.toPx()
            drawIntoCanvas { canvas ->
                // dimmed layer with the shape drawn into it
                val count = canvas.nativeCanvas.saveLayer(null, null)
                drawRect(color = Color(0x77000000))
                translate(rect.left, rect.top) {
                    // With SrcOut the dim pixels under the outline are discarded, and the white is
                    // kept only in proportion to the alpha the dim layer lacks there.
                    drawOutline(outline = outline, color = Color(Color.White.value), blendMode = BlendMode.SrcOut)
                }
                if (showGrid) {
                    // The rect is split into thirds: for a rect from x 0 to 300, xGrid is 100 and
                    // the vertical lines fall at x 100 and 200.
                    val xGrid = (rect.right - rect.left) / 3f
                    val yGrid = (rect.bottom - rect.top) / 3f
                    for (i in 1..2) {
                        val yStart = rect.top + yGrid * i
                        drawLine(color = gridColor, start = Offset(rect.left, yStart), end = Offset(rect.right, yStart), strokeWidth = strokeWidthPx / 1f)
                    }
                    for (i in 1..2) {
                        val xStart = rect.left + xGrid * i
                        drawLine(color = gridColor, start = Offset(xStart, rect.top), end = Offset(xStart, rect.bottom), strokeWidth = strokeWidthPx / 1f)
                    }
                }
                canvas.nativeCanvas.restoreToCount(count)
                if (showFill) {
                    // Outlines the rect with a stroke in gridColor, drawn over the merged layer.
                    drawRect(color = gridColor, topLeft = rect.topLeft, size = rect.size, style = Stroke(width = strokeWidthPx))
                    if (roundCorners) {
                        // one open bracket per corner
                        path.reset()
                        // For Rect.Zero the path stays empty after reset, so drawPath below draws
                        // nothing.
                        if (rect != Rect.Zero) {
                            // Each corner gets a bracket: for rect 0,0,200,100 and cornerRadius
                            // 20, the top-left one runs from (0,20) to (0,0) to (20,0).
                            path.moveTo(rect.left, rect.top + cornerRadius)
                            path.lineTo(rect.left, rect.top)
                            path.lineTo(rect.left + cornerRadius, rect.top)
                            path.moveTo(rect.right - cornerRadius, rect.top)
                            path.lineTo(rect.right, rect.top)
                            path.lineTo(rect.right, rect.top + cornerRadius)
                            path.moveTo(rect.right, rect.bottom - cornerRadius)
                            path.lineTo(rect.right, rect.bottom)
                            path.lineTo(rect.right - cornerRadius, rect.bottom)
                            path.moveTo(rect.left + cornerRadius, rect.bottom)
                            path.lineTo(rect.left, rect.bottom)
                            path.lineTo(rect.left, rect.bottom - cornerRadius)
                        }
                        // Brackets use twice the frame stroke with round caps and joins, so they
                        // are thicker than the edge line.
                        drawPath(path = path, color = borderColor, style = Stroke(width = strokeWidthPx * 2, cap = StrokeCap.Round, join = StrokeJoin.Round))
                    }
                }
            }
        }
    }

    @Composable
    fun drawImageCentered(
        modifier: Modifier,
        image: ImageBitmap,
        width: Int,
        height: Int,
    ) {
        Canvas(modifier = modifier) {
            val composeWidth = size.width.roundToInt()
            val composeHeight = size.height.roundToInt()
            val sourceSize = IntSize(image.width, image.height)
            val destinationSize = IntSize(width, height)
            // The whole source image is scaled into the width by height box. For a 300 by 200
            // canvas and a 100 by 50 box the offset is (100, 75). A box larger than the canvas
            // gives a negative offset, so the image overhangs both sides.
            drawImage(image,
                IntOffset.Zero,
                sourceSize,
                IntOffset(
                    (composeWidth - destinationSize.width) / 2,
                    (composeHeight - destinationSize.height) / 2,
                ),
                destinationSize,
            )
        }
    }
}
