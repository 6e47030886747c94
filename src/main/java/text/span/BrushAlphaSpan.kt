/*
 * Paints the spanned text with a brush shader and an optional alpha; the shader is rebuilt only
 * when size changes.
 */
package text.span

import android.graphics.Shader
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ShaderBrush
import kotlin.math.roundToInt

internal class BrushAlphaSpan(
    private val brush: ShaderBrush,
    private val alpha: Float
) : CharacterStyle(), UpdateAppearance {

    override fun updateDrawState(textPaint: TextPaint) {
        // A NaN alpha leaves the paint's alpha untouched; otherwise 0.5 becomes round(127.5) =
        // 128.
        if (!alpha.isNaN()) {
            val alphaValue = (alpha.coerceIn(0f, 1f) * 255).roundToInt()
            textPaint.alpha = alphaValue
        }
        // Until size is set, no shader is applied.
        if (size == Size.Zero) return
        val shader = cachedShaderPair
            ?.takeIf { it.first == size }
            ?.second ?: brush.createShader(size = size)
        textPaint.shader = shader
        cachedShaderPair = size to shader
    }

    var size = Size.Zero

    private var cachedShaderPair: Pair<Size, Shader>? = null
}
