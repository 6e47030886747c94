/*
 * Holds the crop overlay's drawing options; like CropProperties, its constructor is internal to
 * this module.
 */
package crop

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

data class CropStyle internal constructor(
    val drawOverlay: Boolean,
    val drawGrid: Boolean,
    val strokeWidth: Dp,
    val overlayColor: Color,
    val handleColor: Color,
)
