package dk

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import extensions.coloredShadow as coloredShadowModifier

/** The shadow modifier under the name the chat list's sync button calls it by (extensions.coloredShadow). */
object ShadowKt {
    fun coloredShadow(modifier: Modifier, color: Color, alpha: Float, borderRadius: Int, shadowRadius: Int, offsetY: Int, offsetX: Int): Modifier =
        modifier.coloredShadowModifier(color, alpha, borderRadius, shadowRadius, offsetY, offsetX)
}
