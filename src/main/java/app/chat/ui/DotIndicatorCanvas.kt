/*
 * Draw block that outlines a circle 1.dp thick in the indicator stroke colour, with a radius of
 * half the canvas width.
 */
package app.chat.ui

import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import theme.DotIndicatorStroke

val DotIndicatorCanvas: DrawScope.() -> Unit = {

    drawCircle(
        color = DotIndicatorStroke,
        radius = this.size.width / 2,
        style = Stroke(width = 1.dp.toPx())
    )
}
