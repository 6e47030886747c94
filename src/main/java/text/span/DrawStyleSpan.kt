/*
 * Applies a Compose DrawStyle to spanned text by turning it into fill or stroke settings on the
 * platform paint.
 */
package text.span

import android.graphics.Paint
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawStyle
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke

internal class DrawStyleSpan(
    private val drawStyle: DrawStyle,
) : CharacterStyle(), UpdateAppearance {

    override fun updateDrawState(tp: TextPaint?) {
        val paint = tp ?: return
        // Fill changes only the style, so stroke width, miter, join and cap set on the paint
        // earlier stay as they were; any other DrawStyle subclass leaves the paint unchanged.
        when (drawStyle) {
            Fill -> {
                paint.style = Paint.Style.FILL
            }

            is Stroke -> {
                paint.style = Paint.Style.STROKE
                paint.strokeWidth = drawStyle.width
                paint.strokeMiter = drawStyle.miter
                // Unknown join and cap values fall back to MITER and BUTT, which are the platform
                // paint's defaults.
                paint.strokeJoin = when (drawStyle.join) {
                    StrokeJoin.Round -> Paint.Join.ROUND
                    StrokeJoin.Miter -> Paint.Join.MITER
                    StrokeJoin.Bevel -> Paint.Join.BEVEL
                    else -> Paint.Join.MITER
                }
                paint.strokeCap = when (drawStyle.cap) {
                    StrokeCap.Round -> Paint.Cap.ROUND
                    StrokeCap.Square -> Paint.Cap.SQUARE
                    StrokeCap.Butt -> Paint.Cap.BUTT
                    else -> Paint.Cap.BUTT
                }
                // Clears any path effect, so a dash set on this paint earlier does not carry into
                // the stroke.
                paint.pathEffect = null
            }
        }
    }
}
