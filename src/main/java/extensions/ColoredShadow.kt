package extensions

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.dp

/**
 * A soft shadow of the given colour behind the content, shaped as a rounded rectangle of the
 * content's size; radii and offsets are in dp.
 */
fun Modifier.coloredShadow(
    color: Color,
    alpha: Float,
    borderRadius: Int,
    shadowRadius: Int,
    offsetY: Int,
    offsetX: Int = 0,
): Modifier = drawBehind {
    val paint = Paint()
    paint.asFrameworkPaint().apply {
        this.color = color.copy(alpha = 0f).toArgb()
        setShadowLayer(shadowRadius.dp.toPx(), offsetX.dp.toPx(), offsetY.dp.toPx(), color.copy(alpha = alpha).toArgb())
    }
    drawIntoCanvas { canvas ->
        val radius = borderRadius.dp.toPx()
        canvas.drawRoundRect(0f, 0f, size.width, size.height, radius, radius, paint)
    }
}
