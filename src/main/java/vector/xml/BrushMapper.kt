/*
 * Converts a complex colour into a Compose brush. A shader takes precedence over a plain colour,
 * and a colour value of 0 counts as absent, so fully transparent black also maps to null.
 */
package vector.xml

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.graphics.SolidColor
import androidx.core.content.res.ComplexColorCompat as c_2

object BrushMapper {
    fun c_2.toBrush(): Brush? {
        return when {
            shader != null -> ShaderBrush(shader!!)
            color != 0 -> SolidColor(Color(color))
            else -> null
        }
    }
}
